/*
 * Shows a chat room: a scrolling list of messages above a text field and a send button. loadData
 * asks the server for "chathistory". onReceived appends a single message for type "chat"; for any
 * other type it replaces the list from the "data" array and scrolls to its end. Clicking send
 * rejects empty text, masks sensitive words in the field instead of sending, and otherwise sends
 * the text as "chat" and clears the field.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.adapter.ChatRoomAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.actor.EditViewStyleRe;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.ChatRoom;
import org.evdevel.mecha.utils.MinGanCi;
import org.evdevel.mecha.utils.Tools;

public class ChatRoomScreen extends BaseHomeScreen {
    /**
     * Feeds listView for both the history load and single messages.
     */
    private ChatRoomAdapter adapter;

    private ListView listView;
    private EditView messageEditView;

    @Override
    protected void build() {
        super.build();
        adapter = new ChatRoomAdapter();
        setTitle(LoadHomeAssets.chatroom_font);

        new NinePatch(PubAssets.frame_blue, 10, 10, 10, 10);
        Division chatroomFrame = new Division();
        chatroomFrame.setSize(855f, 450f);

        Division listViewDiv = new Division();

        ImageTitleButton sendButton = new ImageTitleButton(LoadHomeAssets.small_button[0], LoadHomeAssets.small_button[1], "发送  ");
        sendButton.addListener(clickListener);

        // The list area sits above the send row and shrinks by the button height plus a 10-unit
        // gap.
        listViewDiv.setSize(812, 400 - sendButton.getHeight() - 10);
        listViewDiv.setPosition(20, sendButton.getHeight() + 30);

        // The list is 20 units smaller than its division in each direction.
        listView = new ListView(listViewDiv.getWidth() - 20, listViewDiv.getHeight() - 20, 10);
        listView.setScrollY(true);
        listView.setAdapter(adapter);
        listViewDiv.add(listView).colspan(2);


        messageEditView = new EditView("", EditViewStyleRe.getEditViewStyle(), BaseGame.getIntance().keyBoardInterface);
        // Field and button share an 800-unit row: with a 100-unit button the field is 695 wide.
        messageEditView.setSize(800f - sendButton.getWidth() - 5f, sendButton.getHeight() + 10);
        messageEditView.setPosition(20f, 23);


        Division sendButtonDiv = new Division();
        // The button's division takes the remainder plus 14 and starts 2 units before the field's
        // right edge: with that 695 field it is 119 wide at x 713.
        sendButtonDiv.setSize(800f - messageEditView.getWidth() + 14, sendButton.getHeight() + 10);
        sendButtonDiv.setPosition(messageEditView.getWidth() + 20f - 2, 23);
        sendButtonDiv.add(sendButton);

        chatroomFrame.addActor(listViewDiv);
        chatroomFrame.addActor(messageEditView);
        chatroomFrame.addActor(sendButtonDiv);
        chatroomFrame.setPosition(50, 35);

        gameLayout.addActor(chatroomFrame);
    }

    @Override
    protected void loadData() {
        try {
            BaseGame.getIntance().send("chathistory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            String text = messageEditView.getText().trim();
            // Empty or all-space text only shows a toast; nothing is sent.
            if (text == null || "".equals(text)) {
                BaseGame.getIntance().getListener().showToast("消息不能为空!");
            } else {
                if (MinGanCi.isMinGan(text)) {
                    BaseGame.getIntance().getListener().showToast("您的消息含有敏感词！");
                    // The masked text replaces the input but is not sent; the user must press send
                    // again.
                    messageEditView.setText(MinGanCi.tihuanMinGan(text));
                } else {
                    try {
                        BaseGame.getIntance().send("chat", new String[]{"msg"}, new Object[]{text});
                        // The field is cleared only after send returns without a JSONException.
                        messageEditView.setText("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private List chatroomList;

    @SuppressWarnings("unchecked")
    @Override
    public void onReceived(String type, JSONObject data) {
        super.onReceived(type, data);

        try {

            // A single live message is appended without scrolling the list.
            if (type.equals("chat")) {
                System.out.println("chat" + data.toString());
                String msg = data.getString("msg");
                String nickname = data.getString("author");
                long time = data.getLong("time");
                ChatRoom chatroom = new ChatRoom();
                chatroom.setContent(msg);
                chatroom.setName(nickname);
                chatroom.setTime(time);
                adapter.addItem(chatroom);
            } else {
                // Any type other than "chat", including the history reply, is read as a full list
                // under "data".
                JSONArray array = data.getJSONArray("data");
                try {
                    System.out.println("JSONArray" + array.size());
                    // The converted list is cast to a raw List, hence the unchecked suppression.
                    chatroomList = (List) Tools.getObjectByList(array, ChatRoom.class);
                    adapter.setItems(chatroomList);
                    listView.setAdapter(adapter);
                    // Laying out first updates getMaxY for the new rows, so the scroll lands at
                    // the end of the list.
                    listView.getScrollPane().layout();
                    listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
                } catch (Exception e) {
                    // If the conversion throws, setItems is skipped and the old items stay.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
