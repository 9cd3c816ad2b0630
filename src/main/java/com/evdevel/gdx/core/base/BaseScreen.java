/*
 * Contract for a screen that holds a back stage and a game stage and carries a string tag, next to
 * the usual lifecycle calls from create through dispose.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.scenes.scene2d.Stage;

public interface BaseScreen {
    public Stage getBackStage();

    public Stage getGameStage();

    public String getTag();

    public void setTag(String tag);

    public void create();

    public void render(float delta);

    public void resize(int width, int height);

    public void show();

    public void hide();

    public void pause();

    public void resume();

    public void dispose();
}
