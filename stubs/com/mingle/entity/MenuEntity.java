// Stand-in for AndroidSweetSheet's MenuEntity (library not served): one menu row.
package com.mingle.entity;

public class MenuEntity {
    public CharSequence title;
}
