package com.telvoto.cloudlibrary.activity.learningtask

/** The study screens open the task's exam instructions page under this name. */
typealias Examination_instructions2 = Examination_instructions
