package com.telvoto.baselibrary.widget.fill_in_the_blanks;

/**
 * One blank of a fill-in-the-blank question: the character offsets [start, end) it takes up in
 * Problem.content. A range is never changed in place; FillBlankView puts a new one in the list
 * when an answer changes the blank's length.
 * <p>
 * A plain Java class, so that Moshi's reflective adapter can read and write it inside Problem
 * (Problem.rangeList, subs, sups) without Kotlin reflection.
 */
public class AnswerRange {
    public final int start;
    public final int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
