/*
 * Called by PlayerService when a play ends; it passes no arguments.
 */
package com.project.sejong.expert.service.controller;

public interface PlayerCallBackInterface {
    public void callWhenPlayEnded(Object... data);
}
