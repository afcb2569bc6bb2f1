package com.ralrotix.kongchepei.model.common;

import java.util.List;

/**
 * Pairs a list with the title of its section.
 */
public interface SubList {
    //a sub list is a sub section of one major "list", for example, if I have a list but would like to display it in a section header way, this could be useful
    List getList();
    String getTitle();
}
