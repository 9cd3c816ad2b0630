/*
 * Drives the bag screen: an equipment panel on the left, a 12-cell bag grid on the right with
 * three category tabs and a vertical page turner, and buttons to upgrade, discard or use items.
 * loadData asks the server for "bag", and onReceived sorts each returned item into one of three
 * maps through gotoBag, stacking items with the same id under one integer key. updatebag then
 * shows the twelve keys of the current page in the grid. Clicks, the action buttons and drags all
 * share currentPosition as the selected cell. Items dragged onto the panel are equipped, and every
 * item id that enters or leaves the bag is recorded in addJsonArray or delJsonArray, which close
 * sends along with the hero's six slots.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.FloatingBox;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.GoodsInfoDiv;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.PlayerEquipInfo;
import org.evdevel.mecha.actor.TitleBar;
import org.evdevel.mecha.actor.TitleBarItem;
import org.evdevel.mecha.actor.TurnPage;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.UpgradeDialog;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.EquipPosition;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;
import org.evdevel.mecha.vo.Drug;
import org.evdevel.mecha.vo.Equipment;

public class BagScreen extends BaseHomeScreen implements TitleBar.TitleBarListener ,TurnPage.TurnPageListener{

	/**
	 * Each map is keyed by stack index, and each value list holds items sharing one id, with
	 * element 0 standing for the stack. Key k is shown on page k/12+1 in cell k%12, so key 14
	 * appears on page 2 in cell 2.
	 */
	private Map<Integer, List<Equipment>> zujianMap, sucaiMap, othersMap, currentEquipMap = null;
	/**
	 * currentPosition is the selected grid cell, or -1 for none. Each Max field is the highest key
	 * used in its map; onReceived resets them to -1 so the first stack gets key 0.
	 */
	private int currentPosition = -1, othersMax, zujianMax, sucaiMax;
	private GoodsInfoDiv[] equipdivs;
	private TurnPage turnPage;
	private ImageTitleButton[] button;
	/**
	 * Ghost image that follows the pointer during a drag; it is hidden whenever no drag is in
	 * progress.
	 */
	private static Image tmpImage;
	private FloatingBox fbox;
	private PlayerEquipInfo playerEquipInfo;
	/**
	 * Ids of items that entered (add) or left (del) the bag during this visit. Before an id is
	 * written, the opposite array is checked and the id is removed there instead, so an item that
	 * leaves and comes back cancels out.
	 */
	JSONArray addJsonArray = new JSONArray();
	JSONArray delJsonArray = new JSONArray();

	@Override
	protected void build() {
		super.build();

		this.setTitle(LoadHomeAssets.bag_font);
		getLeft();
		getRight();
		getRightMenu();
		tmpImage = new Image(PubAssets.squares1);
		tmpImage.setVisible(false);
		gameLayout.addActor(tmpImage);
		playerEquipInfo.updata(Singleton.getIntance().getHero());
		fbox = new FloatingBox(gameLayout.getWidth() / 2 - 50,
				gameLayout.getHeight() / 2 + 50);
		fbox.setPosition(100, 200);
		gameLayout.addActor(fbox);
		// Hides the floating info box on a first-pointer press anywhere. A grid cell's clicked
		// callback fires only on release, so clicking a cell still ends with the box shown.
		gameStage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer == 0 && fbox.isVisible()) {
					fbox.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	private void getLeft() {
		playerEquipInfo = new PlayerEquipInfo(this.getGameStage());
		this.gameLayout.addActor(playerEquipInfo);
	}

	private void getRight() {
		NinePatch node = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		Division rightFrame = new Division();
		rightFrame.setPosition(432, 35);
		rightFrame.setSize(423, 443);

		// The first three titles are category tabs. The last two become buttons named "3" and "4",
		// and those names select the upgrade and discard cases in clickListener.
		String title[] = { "组件", "素材", "其他", "升级 ", "丢弃 " };
		TitleBar titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		titleBar.setPaddingLeft(20);
		// Tab items get indexes 0 to 2; changeTitleBarItem reads the index back from the actor's
		// name.
		for (int i = 0; i < 3; i++) {
			TitleBarItem item1 = new TitleBarItem(title[i], LoadHomeAssets.small_button);
			titleBar.addTitleBarItem(item1, i);
		}
		final Division bagDivision = new Division();
		// Twelve cells laid out four per row. Each cell image is named with its index so that the
		// shared click and drag listeners can find their cell.
		this.equipdivs = new GoodsInfoDiv[12];
		for (int i = 0; i < 12; i++) {
			equipdivs[i] = new GoodsInfoDiv(PubAssets.squares1);
			equipdivs[i].getImage().setName(i + "");
			equipdivs[i].getImage().addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					int i = Integer.valueOf(event.getListenerActor().getName());
					setGridSelect(i, true);
					fbox.show(equipdivs[i].getEquips().get(0));
					// Converts the cell position into layout coordinates by adding the offsets of
					// the grid and the frame, then shifts left by the box width so the box opens
					// beside the cell.
					fbox.setPosition(
							equipdivs[i].getX() + bagDivision.getX()
									+ rightFrame.getX() - fbox.getWidth(),
							equipdivs[i].getY() + bagDivision.getY()
									+ rightFrame.getY());

				}
			});
			equipdivs[i].getImage().addListener(dragListener);
			bagDivision.add(equipdivs[i]).pad(5);
			if (i % 4 == 3) {
				bagDivision.row();
			}
		}
		Division division = new Division();
		this.button = new ImageTitleButton[2];
		for (int i = 3; i < 5; i++) {
			button[i - 3] = new ImageTitleButton(LoadHomeAssets.small_button[0], LoadHomeAssets.small_button[1],
						title[i]);
			button[i - 3].setName(String.valueOf(i));
			button[i - 3].addListener(clickListener);
			division.add(button[i - 3]).pad(0, 40, 0, 40);
		}

		rightFrame.add(titleBar).padLeft(-10).row();
		rightFrame.add(bagDivision).padTop(10).row().colspan(3);
		rightFrame.add(division).padTop(10).colspan(3);

		Division rightBackground = new Division();
		rightBackground.setPosition(432, 105);
		rightBackground.setSize(423, 300);
		gameLayout.addActor(rightBackground);
		gameLayout.addActor(rightFrame);
	}

	private void getRightMenu() {
		Division menu = new Division();
		this.turnPage = new TurnPage(TurnPage.TurnPageStyle.VERTICAL);
		turnPage.setTurnPageListener(this);
		// Placeholder page count; onReceived replaces it once the bag data arrives.
		turnPage.setTotal(20);
		turnPage.setIndex(1);
		menu.add(turnPage).padBottom(80).row();

		ImageTitleButton button = new ImageTitleButton(LoadHomeAssets.vertic_button[0],
				LoadHomeAssets.vertic_button[1], "整\n理", true);
		button.setName(String.valueOf(0));
		button.addListener(clickListener);
		menu.add(button);
		menu.setPosition(900, 250);

		gameLayout.addActor(menu);
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Switching tabs returns to page 1, clears the selection and resets button 0 to upgrade
		// (name "3"). Only the material tab changes it to use (name "5"). The page count is
		// max/12+1: a max of 12 gives 2 pages, and an empty map (max -1) gives 0+1 = 1 page.
		int i = Integer.valueOf(actor.getName());
		System.out.println(i);
		turnPage.setIndex(1);
		setGridSelect(currentPosition, false);

		button[0].setTitle("升级");
		button[0].setName("3");
		switch (i) {
		case 0:
			currentEquipMap = zujianMap;
			turnPage.setTotal(zujianMax / 12 + 1);
			break;
		case 1:
			button[0].setTitle("使用");
			button[0].setName("5");
			currentEquipMap = sucaiMap;
			turnPage.setTotal(sucaiMax / 12 + 1);
			break;
		case 2:
			currentEquipMap = othersMap;
			turnPage.setTotal(othersMax / 12 + 1);
			break;
		default:
			break;
		}
		updatebag();
	}

	/**
	 * Files an item by type: types 1 to 6 go to zujianMap, 8 to sucaiMap, and all others, 7
	 * included, to othersMap. The item is appended to the first stack whose lead item has the same
	 * id; otherwise it starts a new stack under the next key. The map is chosen by type, not by
	 * the tab being shown.
	 */
	private int gotoBag(Equipment equipment) {
		boolean contain = false;
		int r = 0;
		switch (equipment.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			for (final int key : zujianMap.keySet()) {
				if (zujianMap.get(key).get(0).getId() == equipment.getId()) {
					zujianMap.get(key).add(equipment);
					contain = true;
					r = key;
					break;
				}
			}
			if (!contain) {
				List<Equipment> equips = new ArrayList<Equipment>();
				equips.add(equipment);
				zujianMap.put(++zujianMax, equips);
				r = zujianMax;
			}
			break;
		case 8:
			for (final int key : sucaiMap.keySet()) {
				if (sucaiMap.get(key).get(0).getId() == equipment.getId()) {
					sucaiMap.get(key).add(equipment);
					contain = true;
					r = key;
					break;
				}
			}
			if (!contain) {
				List<Equipment> equips = new ArrayList<Equipment>();
				equips.add(equipment);
				sucaiMap.put(++sucaiMax, equips);
				r = sucaiMax;
			}
			break;
		default:
			for (final int key : othersMap.keySet()) {
				if (othersMap.get(key).get(0).getId() == equipment.getId()) {
					othersMap.get(key).add(equipment);
					contain = true;
					r = key;
					break;
				}
			}
			if (!contain) {
				List<Equipment> equips = new ArrayList<Equipment>();
				equips.add(equipment);
				othersMap.put(++othersMax, equips);
				r = othersMax;
			}
			break;
		}
		// grid index on the current page, or -1 when the key is on another page
		if(r<turnPage.getIndex()*12 && r>= turnPage.getIndex()*12-12){
			// On page 2, which covers keys 12 to 23, a key of 14 returns cell 2, and a key of 25
			// returns -1.
			return r%12;
		}else{
			return -1;
		}
	}

	/**
	 * 更新背包
	 **/
	public void updatebag() {
		int i;
		for (i = 0; i < 12; i++) {
			equipdivs[i].clear();
		}
		// The first key on page n is 12*(n-1), so page 3 starts at key 24.
		int begin = turnPage.getIndex() * 12 - 12;
		for (final int key : currentEquipMap.keySet()) {
		}

		// Keys are never renumbered, so a stack removed after discarding or equipping leaves its
		// cell empty rather than shifting later stacks forward.
		for (i = begin; i < begin + 12; i++) {
			if (currentEquipMap.get(i) != null) {
				equipdivs[i % 12].setEquips(currentEquipMap.get(i));
			}
		}
	}

	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			int i = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(i);
			switch (i) {
			// One item is taken off the selected stack before the dialog opens. The close listener
			// puts the result of the upgrade back, so the grid never shows the item while the
			// dialog is open.
			case 3:		// 升级
				if (currentPosition != -1) {
					final Equipment equipment = equipdivs[currentPosition].getEquips().get(0);
					if (equipment.getLevel() == 5) {
						GameManager.getIntance().getListener().showToast("已经是最高等级");
						return;
					}
					equipdivs[currentPosition].getEquips().remove(0);
					equipdivs[currentPosition].update();
					final UpgradeDialog upgradeDialog = new UpgradeDialog(equipment);
					upgradeDialog.show(getGameStage());
					upgradeDialog.setLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							// Paying with mcoin deducts the cost from the local user info, sends
							// upgradeItem, and swaps the dialog's item for the table entry with
							// the next id, which this code treats as the next level.
							final Equipment tmpEquipment = ((UpgradeDialog) actor).getEquipment();
							try {
								JSONObject data = new JSONObject();
								Singleton.getIntance().getUserInfo().setUser_mcoin(Singleton.getIntance().getUserInfo().getUser_mcoin()-tmpEquipment.getLevel_up_mcoin());
								data.put("equip", tmpEquipment.getId());
								data.put("gold", tmpEquipment.getLevel_up_mcoin());
								GameManager.getIntance().send("upgradeItem",
										new String[]{"data"},
										new Object[]{data});
								
								((UpgradeDialog) actor).setEquipment(PubAssets.equipments.getEquipMap().get(tmpEquipment.getId() + 1));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
					upgradeDialog.setRightClickListener(new OnClickListener() {

						@Override
						public void onClick(Actor actor) {
							// Same flow as the left button, but it pays and reports the hcoin cost
							// under the key "shuijing".
							Equipment tmpEquipment = ((UpgradeDialog) actor).getEquipment();
							try {
								JSONObject data = new JSONObject();
								Singleton.getIntance().getUserInfo().setUser_hcoin(Singleton.getIntance().getUserInfo().getUser_hcoin()-tmpEquipment.getLevel_up_hcoin());
								data.put("equip", tmpEquipment.getId());
								data.put("shuijing", tmpEquipment.getLevel_up_hcoin());
								GameManager.getIntance().send("upgradeItem",
										new String[]{"data"},
										new Object[]{data});
								((UpgradeDialog) actor).setEquipment(PubAssets.equipments.getEquipMap().get(tmpEquipment.getId() + 1));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					upgradeDialog.setCloseClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							// tmpEquipment is the item the dialog ends with: the original if
							// nothing was paid, or an upgraded id. It is put back into the
							// selected cell if that cell is empty or its stack has the same id.
							// Otherwise gotoBag files it, and it is selected only when its stack
							// falls on the current page.
							Equipment tmpEquipment = ((UpgradeDialog) actor).getEquipment();
							
							if(equipdivs[currentPosition].getEquips().size()==0){	//此格为空
								equipdivs[currentPosition].getEquips().add(tmpEquipment);
								equipdivs[currentPosition].update();
								setGridSelect(currentPosition, true);
							}else{
								if(tmpEquipment.getId()==equipment.getId()){		//同一种装备
									equipdivs[currentPosition].getEquips().add(equipment);
									equipdivs[currentPosition].update();
									setGridSelect(currentPosition, true);
								}else{			//不同的装备类型
									int p = gotoBag(tmpEquipment);
									if(-1 != p){				//可以放入背包
										equipdivs[p].setEquipment(tmpEquipment);
									}
									setGridSelect(p, -1 != p);
								}
							}
						}
					});
				}
				break;
			case 4: // 丢弃
				if (currentPosition != -1) {
					MessageDialog messageDialog = MessageDialog.make("确认", "取消",
							"确认丢弃");
					messageDialog.show(getGameStage());
					messageDialog.setLeftClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							// Discarding removes one item from the stack and records its id as
							// leaving the bag. Once the stack is empty, its map key is dropped and
							// the selection is cleared.
							Equipment equipment = equipdivs[currentPosition].getEquips().remove(0);					
							if(addJsonArray.contains(equipment.getId())){
								addJsonArray.remove(Integer.valueOf(equipment.getId()));
							}else{
								delJsonArray.add(equipment.getId());
								
							}
							equipdivs[currentPosition].update();
							if(equipdivs[currentPosition].getEquips().size()==0){
								currentEquipMap.remove(getMapKey(currentPosition));
								setGridSelect(currentPosition, false);
								currentPosition = -1;
							}
						}
					});
				}
				break;
			case 5: // 使用
				if (currentPosition != -1) {
					MessageDialog useDialog = MessageDialog.make("确认", "取消","确认使用");
					useDialog.show(getGameStage());
					useDialog.setLeftClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							// The selected stack is cast to Drug here. The server's useItem reply,
							// handled in onReceived, applies the bonuses to the hero.
							final Drug equipment = (Drug) equipdivs[currentPosition].getEquips().remove(0);
							equipdivs[currentPosition].update();
							if(equipdivs[currentPosition].getEquips().size()==0){
								currentEquipMap.remove(getMapKey(currentPosition));
								setGridSelect(currentPosition, false);
								currentPosition = -1;
							}
							// Like discard, one item is consumed and an emptied stack loses its
							// map key before the request is sent.
							JSONObject data = new JSONObject();
							try {
								GameManager.getIntance().send("useItem",
										new String[]{"addenergy","addattack","equip"},
										new Object[]{equipment.getAddfEnergy(),equipment.getAddfAttack(),equipment.getId()});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inverse of the key-to-cell mapping: page 2, cell 3 gives 24+3-12 = 15.
	 */
	private int getMapKey(int i) {
		return turnPage.getIndex() * 12 + i - 12;
	}

	/**
	 * Always unhighlights the old cell first. When b is false, position is ignored and the
	 * selection is cleared.
	 */
	private void setGridSelect(int position, boolean b) {
		if (currentPosition != -1) {
			equipdivs[currentPosition].setSelect(false);
		}
		if (b) {
			currentPosition = position;
			equipdivs[currentPosition].setSelect(true);
		} else {
			currentPosition = -1;
		}
	}

	/**
	 * bx and by hold the offset from the pointer's cell-local coordinates to layout coordinates,
	 * so bx+x and by+y track the pointer over the whole layout.
	 */
	DragListener dragListener = new DragListener() {
		float bx, by;
		EquipPosition equipPosition;
		Equipment equipment, tmpEquipment;

		@Override
		public void dragStart(InputEvent event, float x, float y, int pointer) {
			final int i = Integer.valueOf(event.getListenerActor().getName());
			// 432 and 35 repeat rightFrame's position from getRight. If the frame moves, these
			// offsets and the drop zone must change with it.
			bx = equipdivs[i].getImage().getX() + equipdivs[i].getX() + equipdivs[i].getParent().getX()
					+ 432 - x;
			by = equipdivs[i].getImage().getY() + equipdivs[i].getY() + equipdivs[i].getParent().getY()
					+ 35 - y;
			tmpImage.setDrawable(equipdivs[i].getImage().getDrawable());
			tmpImage.setVisible(true);
			tmpImage.setPosition(bx, by);
			// The dragged item leaves its stack at once. tmpEquipment is whatever playerEquipInfo
			// reports for that item, and the matching panel slot is highlighted.
			equipment = equipdivs[i].getEquips().remove(0);
			tmpEquipment = playerEquipInfo.getEquipment(equipment);
			equipPosition = Tools.getEquipPosition(equipment);

			equipdivs[i].update();
			playerEquipInfo.setSelect(equipPosition);
			setGridSelect(currentPosition, false);
		}
		@Override
		public void dragStop(InputEvent event, float x, float y, int pointer) {
			final int i = Integer.valueOf(event.getListenerActor().getName());
			tmpImage.setVisible(false);
			tmpImage.setPosition(0, 0);
			// The drop zone spans x 30 to 380 and y 10 to 360 in layout coordinates, which is the
			// left equipment panel. A drop outside it returns the item to its cell.
			if ((0 + 30 < bx + x && bx + x < 350 + 30
				&& 0 + 10 < by + y && by + y < 350 + 10)) {
				// Items whose position is INVALID_POSITION or GENE cannot be equipped, so they go
				// back to their cell and the method returns early.
				if (equipPosition == EquipPosition.INVALID_POSITION || equipPosition == EquipPosition.GENE) {
					GameManager.getIntance().getListener().showToast("该物品不能装备");
					equipdivs[i].getEquips().add(equipment);
					equipdivs[i].update();
					return;
				}
				if(addJsonArray.contains(equipment.getId())){
					addJsonArray.remove(Integer.valueOf(equipment.getId()));
				}else{					
					delJsonArray.add(equipment.getId());
				}
				// The equipped item counts as leaving the bag. When playerEquipInfo returned an
				// item, that item is placed back in the bag with the same cell rules as the
				// upgrade dialog's close, and is counted as entering the bag.
				playerEquipInfo.setEquipment(equipment);
				if (tmpEquipment != null) {
					if(equipdivs[i].getEquips().size()==0){				//此格为空
						equipdivs[i].getEquips().add(tmpEquipment);
						equipdivs[i].update();
						setGridSelect(i, true);
					}else{
						if(tmpEquipment.getId()==equipment.getId()){		//同一种装备
							equipdivs[i].getEquips().add(equipment);
							equipdivs[i].update();
							setGridSelect(i, true);
						}else{			//不同的装备类型
							int p = gotoBag(tmpEquipment);
							if(-1 != p){				//可以放入背包
								equipdivs[p].setEquipment(tmpEquipment);
							}
							setGridSelect(p, -1 != p);
						}
					}
					if(delJsonArray.contains(tmpEquipment.getId())){
						delJsonArray.remove(Integer.valueOf(tmpEquipment.getId()));
					}else{					
						addJsonArray.add(tmpEquipment.getId());
					}
				}
				
			} else {
				// 超出范围，放回原处
				equipdivs[i].getEquips().add(equipment);
				equipdivs[i].update();
			}

			// Runs after every outcome that does not return early. A stack emptied by the drag
			// loses its key so updatebag will not show it again.
			if(equipdivs[i].getEquips().size()==0){
				currentEquipMap.remove(getMapKey(i));
			}
			playerEquipInfo.cancelSelect(equipPosition);

		}
		@Override
		public void drag(InputEvent event, float x, float y, int pointer) {
			// Moves the ghost by the same offset that was fixed in dragStart.
			tmpImage.setPosition(bx + x, by + y);
		}
	};

	@Override
	public void forward() {
		updatebag();
	}

	@Override
	public void backward() {
		updatebag();
	}

	@Override
	public void close() {
		// Sends the session's add and del lists together with the hero's gun, missile, melee,
		// head, clothes and shoe slots as "updatebag", then closes the screen.
		JSONObject data = new JSONObject();
		JSONObject herodata = new JSONObject();
		JSONObject bagdata = new JSONObject();
		try {
			bagdata.put("add", addJsonArray);
			bagdata.put("del", delJsonArray);
			data.put("bag", bagdata);
			data.put("hero", herodata);
			Hero hero = Singleton.getIntance().getHero();
			herodata.put("gun", hero.getGun());
			herodata.put("missile", hero.getMissile());
			herodata.put("melees", hero.getMelees());
			herodata.put("head", hero.getHead());
			herodata.put("clothes", hero.getClothes());
			herodata.put("shoe", hero.getShoe());
			GameManager.getIntance().send("updatebag",
					new String[]{"data"},
					new Object[]{data}, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.close();
	}

	@Override
	protected void loadData() {
		JSONObject data = new JSONObject();
		try {
			// The reply arrives in onReceived with type "bag".
			GameManager.getIntance().send("bag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceived(String type, JSONObject data) {
		System.out.println(data.toString());
		try {
			// Rebuilds all three maps from scratch. Each entry's "equip" id is looked up in the
			// shared equipment table and filed with gotoBag. An exception stops the remaining
			// entries, but the items already filed are still shown on the component tab.
			if(type.equals("bag")){
				zujianMap = new HashMap<Integer, List<Equipment>>();
				sucaiMap = new HashMap<Integer, List<Equipment>>();
				othersMap = new HashMap<Integer, List<Equipment>>();
				zujianMax = -1;
				sucaiMax = -1;
				othersMax = -1;

				try {
					JSONArray array = data.getJSONArray("data");
					for (int i =0; i<array.length();i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						int key = jsonObject.getInt("equip");
						final Equipment equipment = PubAssets.equipments.getEquipMap().get(key);
						gotoBag(equipment);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				currentEquipMap = zujianMap;
				turnPage.setTotal(zujianMax / 12 + 1);
				updatebag();
			}else if(type.equals("useItem")){
				// Applies the energy and attack bonuses from the server reply to the hero, shows a
				// toast and refreshes the panel labels.
				int addenergy = data.getInt("addenergy");
				int addattack = data.getInt("addattack");
				Hero hero = Singleton.getIntance().getHero();
				hero.setAttack(hero.getAttack()+addattack);
				hero.setEnergy(hero.getEnergy()+addenergy);
				GameManager.getIntance().getListener().showToast("使用成功,攻击力提升"+addattack+"能源提升"+addenergy);
				this.playerEquipInfo.updateLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
