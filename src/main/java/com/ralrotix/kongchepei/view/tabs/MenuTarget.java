/*
 * Empty marker interface; menu handlers receive a MenuTarget as their second argument.
 */
package com.ralrotix.kongchepei.view.tabs;

public interface MenuTarget
{
}
