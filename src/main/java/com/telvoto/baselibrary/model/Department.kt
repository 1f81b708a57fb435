package com.telvoto.baselibrary.model

/**
 * One row of the account pickers (province, hospital, department): the server's id and the name
 * shown. Built from the reply's JSON by hand, never by Moshi.
 */
data class Department(
    val id: String,
    val name: String
)
