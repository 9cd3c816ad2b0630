/*
 * Social screen. The left side shows a player's equipment panel. The right side has a four-tab bar
 * (friends, recommended, mailbox, search), a list of players and three action buttons. The
 * recommended and mailbox tabs and the search button send server requests, and onReceived turns
 * each reply into a HeroAdapter, makes that list currentList and selects its first row. selectOne
 * keeps index in step with currentList and relabels the third button. The click listener acts on
 * currentList.get(index) and picks the action from the button's name, so changeTitleBarItem and
 * selectOne switch a button's action by renaming it; mail replies go to the dialog that asked for
 * them.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.adapter.HeroAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.EditViewStyleRe;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.PlayerEquipInfo;
import org.evdevel.mecha.actor.TitleBar;
import org.evdevel.mecha.actor.TitleBarItem;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.MailDialog;
import org.evdevel.mecha.dialog.SendMailDialog;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.HeroAdapterType;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.MinGanCi;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

/**
 * 
 * 
 * 社交
 * 
 */
public class FriendScreen extends BaseHomeScreen implements
		TitleBar.TitleBarListener {
	private ListView listView;
	private ImageTitleButton[] button;
	private List<Hero> friendList, recommentList, mailList, searchList;
	private HeroAdapter friendAdapter, recommentAdapter, mailAdapter,
			searchAdapter;
	private TitleBar titleBar;
	private PlayerEquipInfo playerEquipInfo;
	/**
	 * The list that the shown rows and index refer to. The friends tab or onReceived sets it to
	 * one of the four lists above, and selectOne compares it by identity with mailList.
	 */
	private List<Hero> currentList;
	/**
	 * Selected row in currentList, or -1 when nothing is selected; every action except search is
	 * ignored while it is -1 or past the end of the list.
	 */
	private int index = -1;
	private ImageButton searchButton;
	private EditView searchEditView;
	protected MailDialog mailDialog;
	protected SendMailDialog sendMailDialog;
	/**
	 * Indices 0–3 are the tab labels and 4–8 the action labels PK, send mail, add, view and
	 * delete; buttons take their label from here when their action changes.
	 */
	private String[] strings = { "好友 ", "推荐 ", "邮箱 ", "搜索 ", "PK  ", "发信  ",
			"添加  ", "查看  ", "删除  " };

	@Override
	protected void build() {
		super.build();
		setTitle(LoadHomeAssets.friend_font);
		getLeft();
		getRight();
	}

	/**
	 * 右边
	 */
	private void getRight() {
		NinePatch np = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		/******** 此数组用来放置右边要显示的框体 ********/
		int[][] rbar = new int[][] { { 432, 398, 490, 79 },
				{ 432, 112, 490, 288 }, { 432, 35, 490, 79 }, };

		// Each rbar row is {x, y, width, height}: a title-bar box at y 398, a 288-high list box at
		// y 112 and a button box at y 35, all 490 wide at x 432; the loop bound 3 matches the
		// three rows.
		Division[] divisions = new Division[rbar.length];
		for (int i = 0; i < 3; i++) {
			Division division = new Division();
			division.setPosition(rbar[i][0], rbar[i][1]);
			division.setSize(rbar[i][2], rbar[i][3]);
			divisions[i] = division;

			gameLayout.addActor(divisions[i]);
		}

		titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		titleBar.setPaddingLeft(5);
		// Four tabs labelled from strings 0–3; choosing one calls changeTitleBarItem through the
		// listener set above.
		for (int i = 0; i < 4; i++) {
			TitleBarItem item = new TitleBarItem(strings[i], LoadHomeAssets.small_button);
			titleBar.addTitleBarItem(item, i);
		}
		divisions[0].add(titleBar);
		/******* 第二个格子 ******/
		listView = new ListView(490, 288, -2);
		listView.setSelect(true);
		// Tapping a row calls selectOne, which records it as index and shows that player on the
		// left.
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {

			@Override
			public void click(int index) {
				selectOne(index);
			}
		});
		divisions[1].add(listView).colspan(4);

		/******* 搜索框，放在第二个格子里 ******/
		searchEditView = new EditView("", EditViewStyleRe.getEditViewStyle(),
				BaseGame.getIntance().keyBoardInterface);
		searchEditView.setSize(380, 50);
		searchEditView.setPosition(20, 210);
		searchButton = new ImageButton(new TextureRegionDrawable(LoadHomeAssets.search));
		// Name 5 routes clicks to the search case of clickListener, which parses actor names as
		// action numbers.
		searchButton.setName("5");
		searchButton.addListener(clickListener);
		searchButton.setPosition(410, 200);
		// Hidden until the search tab is chosen, and hidden again once a search returns results.
		searchEditView.setVisible(false);
		searchButton.setVisible(false);
		divisions[1].addActor(searchEditView);
		divisions[1].addActor(searchButton);

		/********* 第三个格子 ********/
		button = new ImageTitleButton[3];
		// Button i starts with label strings[i + 4] and name i: PK (0), send mail (1) and add (2);
		// buttons 1 and 2 are later renamed to switch actions.
		for (int i = 0; i < 3; i++) {
			button[i] = new ImageTitleButton(LoadHomeAssets.small_button[0], LoadHomeAssets.small_button[1],
					strings[i + 4]);
			button[i].setName(String.valueOf(i));
			button[i].addListener(clickListener);
			divisions[2].add(button[i]).pad(0, 20, 0, 20);
		}

	}

	/**
	 * 左边
	 */
	private void getLeft() {
		playerEquipInfo = new PlayerEquipInfo(getGameStage());
		gameLayout.addActor(playerEquipInfo);

	}

	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The name gives the action: 0 PK, 1 send mail, 2 add, 3 view mail, 4 delete friend, 5
			// search, 6 delete mail.
			int number = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(number);
			// Every action but search needs a selected row; with a three-element currentList,
			// index 2 passes while index -1 or 3 is ignored.
			if (!(index == -1 || currentList.size() <= index)
					|| (number == 5)) {
				switch (number) {
				case 0: {// PK
					try {
						Singleton.getIntance().pickRandomIndex();
						GameManager.getIntance().push(new DataPKScreen(currentList.get(index)), LoadType.NODISS_LOAD, Assets.STATED_FIGHT, true);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
				case 1: {// 发信
					try {
						// The dialog is created before the request, so the sendmaillist reply
						// routed in onReceived finds sendMailDialog set.
						sendMailDialog = new SendMailDialog(currentList
								.get(index));
						sendMailDialog.show(getGameStage());
						GameManager.getIntance().send("sendmaillist",
								new String[] { "data" },
								new Object[] { currentList.get(index)
										.getUser_id() });
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case 2: {// 添加
					try {
						// A player cannot add themselves; that case only shows a toast.
						if (currentList.get(index).getUser_id() != Singleton
								.getIntance().getUserInfo().getUser_id()) {
							GameManager.getIntance().send("addfriend",
									new String[] { "data" },
									new Object[] { currentList.get(index).getUser_id() });

							// The player is marked as a friend and put at the head of the cached
							// friendList so the friends tab shows it without a reload, then
							// dropped from the shown list, and the first row is selected.
							Hero h = currentList.get(index);
							h.isFriend = 1;
							friendList.add(0, h);
							if (listView.getAdapter() != null) {
								listView.getAdapter().removeItem(index);
							}
							selectOne(0);
						} else {
							GameManager.getIntance().getListener()
									.showToast("不能添加自己");
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					break;
				}
				case 3: {// 查看
					try {
						mailDialog = new MailDialog(currentList.get(index));
						mailDialog.show(getGameStage());
						GameManager.getIntance().send("usermaillist",
								new String[] { "data" },
								new Object[] { currentList.get(index)
										.getUser_id() });
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case 4:// 删除
				{
					try {
						if (currentList.get(index).getUser_id() != Singleton
								.getIntance().getUserInfo().getUser_id()) {
							{
								// Deletion waits for confirmation; only the left (yes) button has
								// a listener.
								MessageDialog m = MessageDialog
										.make("是", "否", LoadHomeAssets.delfriend_font);
								m.show(BaseGame.getIntance().getBaseScreen()
										.getGameStage());
								m.setLeftClickListener(new OnClickListener() {
									@Override
									public void onClick(Actor actor) {
										try {
											GameManager
													.getIntance()
													.send("delfriend",
															new String[] { "data" },
															new Object[] { currentList
																	.get(index)
																	.getUser_id() });
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// The player is read before removal because removeItem and
										// selectOne(0) change which entry index points to.
										Hero h = currentList.get(index);

										if (listView.getAdapter() != null) {
											listView.getAdapter().removeItem(
													index);
										}

										selectOne(0);

										// On the search tab (name 3) the shown list is searchList,
										// so the player is also removed from the cached friendList
										// by user id, stopping at the first match.
										if (Integer.valueOf(titleBar
												.getCurrentTitleBar()
												.getName()) == 3) {
											for (int i = 0; i < friendList
													.size(); i++) {
												if (friendList.get(i)
														.getUser_id() == h
														.getUser_id()) {
													friendList.remove(i);
													break;
												}
											}
										}
									}
								});
							}

						} else {
							GameManager.getIntance().getListener()
									.showToast("不能删除自己");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
				case 5: {// 搜索
					try {
						// Empty input gets a toast. Input with sensitive words gets a toast and
						// the field is replaced with the filtered text without searching, so the
						// player must press search again.
						String string = searchEditView.getText().trim();
						if (string != null && !"".equals(string)) {
							if (MinGanCi.isMinGan(string)) {
								BaseGame.getIntance().getListener()
										.showToast("您的消息含有敏感词！");
								searchEditView.setText(MinGanCi
										.tihuanMinGan(string));

							} else {

								try {
									BaseGame.getIntance().send("searchlist",
											new String[] { "data" },
											new Object[] { string });
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							BaseGame.getIntance().getListener()
									.showToast("内容不能为空!");

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					break;
				}
				case 6: {// 邮件删除

					try {
						final MessageDialog m = MessageDialog.make("是", "否",
								"确定删除该邮件！");
						m.show(BaseGame.getIntance().getBaseScreen()
								.getGameStage());
						m.setLeftClickListener(new OnClickListener() {
							@Override
							public void onClick(Actor actor) {
								try {
									// Mail is deleted by its own id, not by the sender's user id.
									GameManager.getIntance().send(
											"delmail",
											new String[] { "data" },
											new Object[] { currentList
													.get(index).getId() }, false);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The row is removed locally without waiting for a reply, and the
								// first row is then selected.
								listView.getAdapter().removeItem(index);
								selectOne(0);
							}
						});
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}

				default:
					break;
				}
			}

		};
	};

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Each switch first restores the defaults: search is hidden and button 1 goes back to send
		// mail. The tab cases then set button 2, and the mailbox tab also turns button 1 into view
		// mail.
		int n = Integer.valueOf(actor.getName());
		searchButton.setVisible(false);
		searchEditView.setVisible(false);
		button[1].setTitle(strings[5]);
		button[1].setName("1");// 发信

		JSONObject post = new JSONObject();
		try {
			System.out.println(n);
			switch (n) {
			case 0: {// 好友
				// Friends come from the list cached at load time, so no request is sent.
				currentList = friendList;
				listView.setAdapter(friendAdapter);
				button[2].setTitle(strings[8]);
				button[2].setName("4");

				selectOne(0);
			}
				break;
			case 1:// 推荐
				// The list changes only when the reply reaches onReceived; until then the previous
				// list stays shown under the new tab.
				GameManager.getIntance().showProgress();
				GameManager.getIntance().send("recommendlist", false);
				button[2].setTitle(strings[6]);
				button[2].setName("2");

				break;
			case 2:// 邮箱
				GameManager.getIntance().showProgress();
				GameManager.getIntance().send("maillist", false);
				button[1].setTitle(strings[7]);
				button[1].setName("3");
				button[2].setTitle(strings[8]);
				button[2].setName("6");
				break;
			case 3:// 搜索
				// Clears the list and the selection, so the action buttons ignore clicks until a
				// search returns results.
				listView.setAdapter(null);
				selectOne(-1);
				searchButton.setVisible(true);
				searchEditView.setVisible(true);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects row i of currentList. -1 or an out-of-range i resets the left panel to the player's
	 * own hero and sets index to -1. Outside the mailbox, button 2 becomes delete (name 4) for a
	 * friend (isFriend 1) and add (name 2) otherwise; selecting a recommended non-friend gives
	 * add.
	 */
	public void selectOne(int i) {
		if (i == -1 || currentList.size() <= i) {
			playerEquipInfo.clear();
			playerEquipInfo.updata(Singleton.getIntance().getHero());

			index = -1;
			return;
		}
		index = i;
		playerEquipInfo.updata(currentList.get(index));

		if (currentList != mailList) {
			if (currentList.get(index).getIsFriend() == 1) {
				button[2].setTitle(strings[8]);
				button[2].setName("4");
			} else {
				button[2].setTitle(strings[6]);
				button[2].setName("2");
			}
		}
	}

	@Override
	protected void loadData() {
		JSONObject post = new JSONObject();
		try {
			// Requests the friend list behind a progress indicator; the reply arrives in
			// onReceived as type friendlist.
			GameManager.getIntance().showProgress();
			GameManager.getIntance().send("friendlist", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceived(String type, JSONObject data) {
		System.out.println(data.toString());
		// Progress is hidden for every reply type, including the mail dialog replies.
		GameManager.getIntance().hiddenProgress();
		try {

			// Each list reply builds a fresh adapter and list from the data array, shows it, makes
			// it currentList and selects row 0, which also sets button 2.
			if (type.equals("friendlist")) {
				friendAdapter = new HeroAdapter(HeroAdapterType.FRIEND);
				friendList = (List<Hero>) Tools.getObjectByList(data.getJSONArray("data"),
						Hero.class);
				friendAdapter.setItems(friendList);
				listView.setAdapter(friendAdapter);
				currentList = friendList;
				selectOne(0);
			} else if (type.equals("recommendlist")) {
				recommentAdapter = new HeroAdapter(HeroAdapterType.FRIEND);
				recommentList = (List<Hero>) Tools.getObjectByList(
						data.getJSONArray("data"), Hero.class);
				recommentAdapter.setItems(recommentList);
				listView.setAdapter(recommentAdapter);
				currentList = recommentList;
				selectOne(0);
			} else if (type.equals("maillist")) {
				mailAdapter = new HeroAdapter(HeroAdapterType.MAIL);
				mailList = (List<Hero>) Tools.getObjectByList(data.getJSONArray("data"),
						Hero.class);
				System.out.println("mailList == " + mailList);
				mailAdapter.setItems(mailList);
				listView.setAdapter(mailAdapter);
				currentList = mailList;
				selectOne(0);
			} else if (type.equals("searchlist")) {
				searchAdapter = new HeroAdapter(HeroAdapterType.FRIEND);
				searchList = (List<Hero>) Tools.getObjectByList(data.getJSONArray("data"),
						Hero.class);
				// An empty result keeps the search field open and only shows a toast; currentList
				// is not changed.
				if (searchList.size() > 0) {
					searchEditView.setVisible(false);
					searchButton.setVisible(false);
					searchAdapter.setItems(searchList);
					listView.setAdapter(searchAdapter);
					currentList = searchList;
					selectOne(0);
				} else {
					BaseGame.getIntance().getListener()
							.showToast("您搜索的用户不存在!");
					System.out.println("您搜索的用户不存在!");
				}
			} else if (type.equals("usermaillist")) {
				// These replies answer requests sent after the dialog was created in the click
				// listener; receivemail goes to whichever dialogs exist.
				mailDialog.onReceived(type, data);
			} else if (type.equals("sendmaillist")) {
				sendMailDialog.onReceived(type, data);
			} else if (type.equals("receivemail")) {
				if (sendMailDialog != null)
					sendMailDialog.onReceived(type, data);
				if (mailDialog != null) {
					mailDialog.onReceived(type, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
