/*
 * Hook that CommonActivity.onCreate calls last so subclasses build their screen.
 */
package com.project.sejong.expert.common;

public interface CommonBodyInterface {
    void onBodyContents();
}
