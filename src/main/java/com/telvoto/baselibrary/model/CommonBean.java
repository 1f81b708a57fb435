package com.telvoto.baselibrary.model;

import java.util.ArrayList;
import java.util.List;

/** The record book's shared choices (getAuxData): the nations a patient may be recorded with. */
public class CommonBean {
    public List<Item> nation = new ArrayList<>();

    public static class Item {
        public String id = "";
        public String name = "";
    }
}
