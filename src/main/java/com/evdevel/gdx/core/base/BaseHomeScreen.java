/*
 * Home-area screens build on this base: it supplies the home background image, covers the layout
 * with a shared panel background and adds a close button that returns to a new HomeScreen. Clicks
 * on that button reach close() through the shared clickListener. Button and title positions are
 * computed from gameLayout's size at the moment each method runs.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;

import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.screens.HomeScreen;

public abstract class BaseHomeScreen extends GameScreen {

    private Image shut;// 关闭界面
    ClickListener clickListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (event.getListenerActor().getName() == "shut") {
                close();
            }
        }
    };

    @Override
    protected Image setBackgroud() {
        return new Image(new TextureRegionDrawable(LoadHomeAssets.background));
    }

    @Override
    protected void build() {
        super.build();

        gameLayout.setBackground(new TextureRegionDrawable(PubAssets.other_background));
        shut = new Image(PubAssets.shut_button);
        shut.setSize(58, 58);
        // Places the 58x58 button in the top-right corner, since scene2d measures from the
        // bottom-left; with an 800x480 layout it lands at (742, 422).
        shut.setPosition(gameLayout.getWidth() - shut.getWidth(), gameLayout.getHeight() - shut.getHeight());
        // This name is what clickListener checks before calling close().
        shut.setName("shut");
        shut.addListener(clickListener);
        gameLayout.addActor(shut);
    }

    // Centers the title image horizontally near the top edge
    public void setTitle(TextureAtlas.AtlasRegion titleFont) {
        Image image = new Image(titleFont);
        // Centres the title horizontally and leaves an 8-unit gap below the top edge.
        image.setPosition((gameLayout.getWidth() - image.getWidth()) / 2, gameLayout.getHeight() - image.getHeight() - 8);
        gameLayout.addActor(image);
    }


    public void close() {
        BaseGame.getIntance().change(new HomeScreen(), false);
    }

    public Image getShut() {
        return shut;
    }
}
