package com.telvoto.ccmtv.yun.activity.video;

import com.telvoto.baselibrary.model.ChildrenModel;

import java.util.ArrayList;
import java.util.List;

/** A comment with all its replies (getFatherAndChilds): the comment itself, replies in childs.data. */
public class ReplyCommentsModel extends ChildrenModel {
    private Childs childs = new Childs();

    public Childs getChilds() {
        return childs;
    }

    public static class Childs {
        private List<ChildrenModel> data = new ArrayList<>();

        public List<ChildrenModel> getData() {
            return data;
        }
    }
}
