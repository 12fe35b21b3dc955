package com.project.sejong.expert.util;

public class StringUtil {
    // null 이거나 공백뿐인 문자열
    public boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
