/*
 * Empty marker interface; menu handlers receive a TabPage as their page argument.
 */
package com.ralrotix.kongchepei.view.tabs;

public interface TabPage
{
}
