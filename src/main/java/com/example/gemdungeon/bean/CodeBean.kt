package com.example.gemdungeon.bean

/**
 * Body of POST /user/login/getcode; the phone goes under `username`, as in LoginBean.
 */
data class CodeBean(val username: String)
