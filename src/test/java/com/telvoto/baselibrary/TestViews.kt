package com.telvoto.baselibrary

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Lays the list out on a phone-sized screen and gives its row [i]. */
fun RecyclerView.row(i: Int): View {
    measure(0, 0); layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** The text of the TextView [id] inside [v]. */
fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
