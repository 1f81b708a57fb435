package com.telvoto.baselibrary.model

/**
 * One courseware file of a college-learning chapter (CollegeHomeModel.courseware): its title and
 * the address it opens from. Read through MoshiHelper with the rest of CollegeHomeModel.
 */
data class CourseModel(
    var ali_url: String = "",
    var title: String = ""
)
