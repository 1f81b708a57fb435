package com.telvoto.baselibrary.model

/**
 * The question types of an exam paper: type is the "type" a question carries in the paper
 * (Problem.itemType) and names the row layout it is drawn with (item_questions_<type>). The
 * *_TITLE types are the shared stem of a group of sub-questions; FOOTERVIEW is the empty entry the
 * screens append after the last question.
 */
enum class Question_Types(val type: Int) {
    FOOTERVIEW(0),
    A1(1),
    MCQ(2),
    TOFF(3),
    COMPLETION(4),
    DEFINITION(5),
    CASE_ANALYSIS(6),
    COMMON_QUESTIONS(7),
    COMMON_ANSWER_QUESTIONS(8),
    QUESTIONS_AND_ANSWER(9),
    SAQ(10),
    PUBLIC_CASE_ANALYSIS(11),
    A2(12),
    CASE_ANALYSIS_OBJECTIVE(13),
    COMMON_QUESTIONS_TITLE(107),
    COMMON_ANSWER_QUESTIONS_TITLE(108),
    PUBLIC_CASE_ANALYSIS_TITLE(111),
    CASE_ANALYSIS_OBJECTIVE_TITLE(113)
}
