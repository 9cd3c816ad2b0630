/*
 * Runs a shop screen in one of three layouts chosen by shopType: a left frame holds tab bars, a
 * grid of goods slots and a page turner, and a ShopDetail frame on the right shows the selected
 * good. build() must run first, then setLeftInfo() to create the tabs and slots, then loadData(),
 * which selects the first tab. changeTitleBarItem picks the tab's equipment list, resets paging
 * and calls refreshEquipMent, which fills the slots on the libGDX thread; clicking a slot makes it
 * current and pushes it to the detail frame. onReceived applies server replies for purchases and
 * billing to the shared user and hero data and to the money label.
 */
package com.evdevel.gdx.core.base;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.FloatingBox;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.GoodsDiv;
import org.evdevel.mecha.actor.TitleBar;
import org.evdevel.mecha.actor.TitleBarItem;
import org.evdevel.mecha.actor.TurnPage;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Equipments;

//商城
public abstract class BaseShopScreen extends BaseHomeScreen implements
		TitleBar.TitleBarListener, TurnPage.TurnPageListener {

	private Division lingshiDiv; // 灵石div

	public ShopDetail shopDetail;
	private Division shopDetailFrame;
	private FloatingBox fbox;
	/**
	 * Branches below handle 1, 2 and 3: type 1 has two bars of tabs and 10 slots, type 2 has a
	 * hidden single tab and 15 locked-or-open energy slots, and type 3 has one tab bar, 15 slots
	 * and an SMS buy button.
	 */
	private int shopType;
	/**
	 * Slot whose equipment the detail frame shows; refreshEquipMent resets it to slot 0 on every
	 * fill.
	 */
	private GoodsDiv currentGood;
	/**
	 * Selected tab, parsed from the tab actor's name in changeTitleBarItem.
	 */
	private int index;
	

	/**
	 * Filled from the hero only in shop type 2 and compared against item ids to decide which slots
	 * get a lock image.
	 */
	private int curDrug;//当前能够购买的能源体
	private int curStoptime;//当前能够购买的能源体
	private int curAllhurt;//当前能够购买的能源体
	/**
	 * Inclusive id bounds of three groups of five items each, for example 201 to 205.
	 */
	public static final int DRUGBASE=201,DRUGMAX=205;
	public static final int STOPTIMEBASE=212,STOPTIMEMAX=216;
	public static final int ALLHURTBASE=217,ALLHURTMAX=221;
	/**
	 * Tabs in creation order; for shop type 1, entries 0 and 1 are the upper bar and 2 onward the
	 * lower bar, which changeSelected relies on.
	 */
	private List<TitleBarItem> items;
	/**
	 * Slots in grid order; its size, 10 or 15, is the page size used for all paging arithmetic.
	 */
	private List<GoodsDiv> goods;
	private List<Equipment> weaponMelees;
	/**
	 * Guns followed by missiles, built once in build and shown by shop type 1, tab 1.
	 */
	private List<Equipment> weaponGuns;

	/**
	 * Items of the current tab; refreshEquipMent shows one page of it at a time.
	 */
	private List<Equipment> titleEquipments;

	private TurnPage leftTurnPage;
	/**
	 * Page count of titleEquipments for the page turner.
	 */
	private int totalSize;
	public Equipments<Equipment> equipmentList;
	
	@Override
	protected void build() {
		super.build();

		// equipmentList must already be set through setEquipmentList, or these calls throw
		// NullPointerException.
		weaponGuns=new ArrayList<Equipment>();
		weaponGuns.addAll(equipmentList.getWeaponGuns());
		weaponGuns.addAll(equipmentList.getWeaponMissiles());
		fbox=new FloatingBox(gameLayout.getWidth()/2-50, gameLayout.getHeight()/2+50);
		index=0;
		items = new ArrayList<TitleBarItem>();
		goods = new ArrayList<GoodsDiv>();
		titleEquipments=new ArrayList<Equipment>();
		
		
		
		// getShopType returns this same field, so the type has to be given through setShopType
		// before build; ShopDetail and setLeftInfo both branch on it.
		shopType=getShopType();

		shopDetail=new ShopDetail(fbox, this.gameStage);
		shopDetailFrame = shopDetail.setShopDetail(shopType);
		// x = 563 sits just inside the left frame's right edge, which setLeftInfo places at 55 +
		// 510 = 565.
		shopDetailFrame.setPosition(568-5, 35);
		gameLayout.addActor(shopDetailFrame);
		
		// Added after the detail frame so the floating box is drawn on top of it.
		gameLayout.addActor(fbox);
		gameStage.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Any touch by the first pointer anywhere on the stage hides the floating box; the
				// super call keeps normal click handling.
				if(pointer==0){
					if(fbox.isVisible()){
						fbox.hidden();
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * titleName needs at least two entries for type 1 and one for type 2; each tab's position in
	 * the array is the index passed to addTitleBarItem.
	 */
	public void setLeftInfo(String[] titleName) {
		NinePatch frame = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		Division leftInfoFrame = new Division(frame);
		leftInfoFrame.setSize(510, 450);

		// 第一个titlebar
		TitleBar titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		TitleBarItem item;

		// Type 1 builds a large-button bar for entries 0 and 1 and a small-button bar for the
		// rest, with the lower tabs starting unselected; type 2 builds one hidden tab that exists
		// only so loadData can select it; type 3 puts all entries in one small-button bar.
		switch (shopType) {
		case 1:
			titleBar.setPaddingLeft(60);
			int i = 0;
			for (i=0; i < 2; i++) {
				item = new TitleBarItem(titleName[i],
						LoadHomeAssets.normal_button);
				titleBar.addTitleBarItem(item, i);
				items.add(item);
			}
			leftInfoFrame.add(titleBar).padLeft(-50).colspan(5).expand()
					.row();
			// 第二个titlebar
			TitleBar tabBar = new TitleBar(true);
			tabBar.setTitleBarListener(this);
			tabBar.setPaddingLeft(50);
			for (i=2; i < titleName.length; i++) {
				item = new TitleBarItem(titleName[i],
						LoadHomeAssets.small_button);
				tabBar.addTitleBarItem(item, i);
				item.setSelected(false);
				items.add(item);
			}
			leftInfoFrame.add(tabBar).padLeft(-50).colspan(5).expand()
					.row();
			break;
		case 2:
			titleBar.setPaddingLeft(20);
			item =  new TitleBarItem(titleName[0], LoadHomeAssets.normal_button);
			titleBar.addTitleBarItem(item, 0);
			items.add(item);
			leftInfoFrame.add(titleBar).padTop(-50)
					.row();
			titleBar.setVisible(false);
			break;
		case 3:

			titleBar.setPaddingLeft(10);

			for (i = 0; i < titleName.length; i++) {
				item = new TitleBarItem(titleName[i],
						LoadHomeAssets.small_button);
				titleBar.addTitleBarItem(item, i);
				items.add(item);
			}
			leftInfoFrame.add(titleBar).colspan(5).padBottom(-20).expand()
					.row();
			break;
		}

		// Built after the tab bars so the grid occupies the row below them.
		Division leftGoodsDiv = getleftGoodsDiv();
		
		HorizontalGroup leftTurnPageGroup=new HorizontalGroup();
		leftTurnPageGroup.setSize(515, 60);
		leftTurnPage = new TurnPage(TurnPage.TurnPageStyle.ADDSTYLE);
		leftTurnPage.setTurnPageListener(this);
		leftTurnPageGroup.addActor(leftTurnPage);

		if (shopType == 3) {
			leftInfoFrame.add(leftGoodsDiv, true)
					.colspan(5).padTop(15).padBottom(-15).padLeft(8).expand().row();
		}else if(shopType==2){
			leftInfoFrame.add(leftGoodsDiv, true)
			.colspan(5).padTop(15).padLeft(8).expand().row();
		}else {
			leftInfoFrame.add(leftGoodsDiv, true)
			.colspan(5).padTop(15).expand().padLeft(8).row();
		}

			// Type 2 shows no page turner, so it stays on the page 1 that changeTitleBarItem sets.
			if(shopType!=2){
				leftInfoFrame.add(leftTurnPageGroup).padBottom(10);
			}
		leftInfoFrame.setPosition(55, 25);
		gameLayout.addActor(leftInfoFrame);

	}

	/**
	 * Types 2 and 3 get 15 slots in rows of five, type 1 gets 10.
	 */
	private Division getleftGoodsDiv() {
		Division div ;
		if(shopType!=1){
			String[] title={"时间停止","力量源"};
			int titleIndex=0;
			if(shopType == 2){
				 div = new Division(505, 430);
				Label nengyuanLabel=new Label("能源体",Assets.fontStyle);
				
				div.add(nengyuanLabel,true).colspan(5).row();
			}else{
				div = new Division(505, 300);
			}
			// For type 2, after slots 4 and 9 a row ends and a section label follows, giving
			// label, five slots, label, five slots, label, five slots; these rows match the three
			// lock groups in refreshEquipMent.
			for (int i=0; i < 15; i++) {
				GoodsDiv division = new GoodsDiv(PubAssets.squares1);
				div.add(division, true).expand();
					if(i%5==4){
						// titleIndex stops at 2, so slot 14 only ends its row and adds no label.
						if(shopType == 2&&titleIndex<2){
							div.row();
							Label nengyuanLabel=new Label(title[titleIndex],Assets.fontStyle);
							
							titleIndex++;
							div.add(nengyuanLabel).colspan(5).row();
						}else{
							div.row();
						}
					}
				goods.add(division);
			}
		}else {
			div = new Division(505, 200);
			for (int i=0; i < 10; i++) {
				GoodsDiv division = new GoodsDiv(PubAssets.squares1);
					div.add(division, true).expand();
				if(i%5==4){
					div.row();				
				}
				goods.add(division);
			}	
		}
		
		System.out.println(goods.size());
		return div;
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		index = Integer.valueOf(actor.getName());
		// Back to page 1, so the sublist offset in refreshEquipMent starts at 0 for the new tab.
		leftTurnPage.setIndex(1);
		leftTurnPage.refreshLabel();
		Equipments<Equipment> equipmentList=new Equipments<Equipment>();
		equipmentList=getEquipmentList();
		switch (shopType) {
		case 1:
			switch (index) {

			case 0:
				weaponMelees=equipmentList.getWeaponMelees();
				titleEquipments=weaponMelees;
				break;
			case 1:
				titleEquipments=weaponGuns;
				break;
			case 2:
				titleEquipments=equipmentList.getArmorHeads();
				break;
			case 3:
				titleEquipments=equipmentList.getArmorClotheses();
				break;
			case 4:
				titleEquipments=equipmentList.getArmorShoe();
				break;
			}
			break;
			
		case 2:
			System.out.println("shopType"+shopType);
			titleEquipments=equipmentList.getDrugEnergys();

			break;
		case 3:
			// The SMS button is placed into the buy area on every tab change; tabs 0 and 1 then
			// show the page turner and normal buy button, tabs 2 and 3 only the SMS button.
			shopDetail.smsBuyButton.setPosition(100, 0);
			shopDetail.buyDiv.addActor( shopDetail.smsBuyButton);
			shopDetail.smsBuyButton.setVisible(false);
			shopDetail.setTitleBarItemIndex(index);
			switch (index) {
			case 0:
				// Every weapon and armor list joined into one list, rebuilt on each visit to this
				// tab.
				List<Equipment> weaponMelees=new ArrayList<Equipment>();
				weaponMelees.clear();
				weaponMelees.addAll(equipmentList.getWeaponMelees());
				weaponMelees.addAll(equipmentList.getWeaponGuns());
				weaponMelees.addAll(equipmentList.getWeaponMissiles());
				weaponMelees.addAll(equipmentList.getArmorHeads());
				weaponMelees.addAll(equipmentList.getArmorClotheses());
				weaponMelees.addAll(equipmentList.getArmorShoe());
				titleEquipments=weaponMelees;
				shopDetail.turnpage.setVisible(true);
				shopDetail.buyButton.setVisible(true);
				shopDetail.smsBuyButton.setVisible(false);
				break;
			case 1:
				titleEquipments=equipmentList.getDrugChips();

				// Works on the returned list itself, dropping its final entry when it holds more
				// than five, so six chips become five.
				if(titleEquipments.size()>5){//超过5个时去掉最后一个
					titleEquipments.remove(titleEquipments.size()-1);
				}
				
				shopDetail.turnpage.setVisible(true);
				shopDetail.buyButton.setVisible(true);
				shopDetail.smsBuyButton.setVisible(false);
				break;
			case 2:
				titleEquipments=equipmentList.getGifts();
				
				shopDetail.turnpage.setVisible(false);
				shopDetail.buyButton.setVisible(false);
				shopDetail.smsBuyButton.setVisible(true);
				break;

			case 3:
				titleEquipments=equipmentList.getCrystalGifts();
				shopDetail.turnpage.setVisible(false);
				shopDetail.buyButton.setVisible(false);
				shopDetail.smsBuyButton.setVisible(true);
				break;

			}

			break;
		}
		// Only posts the refill, so the slots change on a later frame, after the page count below
		// is set.
		refreshEquipMent();

		// Only type 1 has two tab bars whose selections must be kept apart.
		if(shopType == 1){
			changeSelected(index);
		}
		
		// Ceiling division: 23 items with 10 slots give 23 % 10 = 3, so 2 + 1 = 3 pages; 20 items
		// give exactly 2. goods must be filled by setLeftInfo first, or this divides by zero.
		if (titleEquipments.size()%goods.size()==0) {
			totalSize=titleEquipments.size()/goods.size();
		}else {
			totalSize=titleEquipments.size()/goods.size()+1;
		}
		leftTurnPage.setTotal(totalSize);
	}
	
	/**
	 * Picking a lower tab (index above 1) unselects both upper tabs, and picking an upper tab
	 * unselects every lower one, so only one tab across both bars looks selected.
	 */
	public void changeSelected(int itemIndex){
		if (itemIndex>1) {
			for (int i = 0; i <2; i++) {
				items.get(i).setSelected(false);
			}
		}else {
		
		for (int i = 2; i < items.size(); i++) {
			items.get(i).setSelected(false);
		}
	}
	}

	
	public void refreshEquipMent(){
		// All slot changes run on the render thread.
		Gdx.app.postRunnable(new Runnable() {//在libGDX的线程上刷新
			
			@Override
				public void run() {
					//离开上一页时，将数据全部初始化
					for (int i = 0; i < goods.size(); i++) {
						// Clearing every slot and removing the shared listener keeps the listener
						// from being added twice and leaves slots past the end of a short last
						// page empty and unclickable.
						goods.get(i).clear();		
						goods.get(i).setSelect(false);
						goods.get(i).removeListener(goodsClickListener);
					}
					
					shopDetailFrame.setVisible(true);
					
					currentGood=goods.get(0);
					currentGood.setSelect(true);
					
						List<Equipment> currentEquipments=new ArrayList<Equipment>();
						currentEquipments=titleEquipments;
						// Read again on every fill, so after an energy purchase in onReceived the
						// locks reflect the new hero values.
						if(shopType == 2){//能源体状态
							curDrug=Singleton.getIntance().getHero().getDrug();
							curStoptime=Singleton.getIntance().getHero().getStoptime();
							curAllhurt=Singleton.getIntance().getHero().getAllhurt();
						}
					// Items left from this page on are size - (page - 1) * slots: with 23 items
					// and 10 slots, page 2 leaves 13, a full page, and page 3 leaves 3, handled by
					// the else branch.
					if(goods.size()<=titleEquipments.size()-(leftTurnPage.getIndex()-1)*goods.size()) {//本页可以放满
						List<Equipment> subList = currentEquipments.subList((leftTurnPage.getIndex() - 1) * goods.size(), goods.size() + (leftTurnPage.getIndex() - 1) * goods.size());
						for (int i = 0; i < goods.size(); i++) {
							GoodsDiv goodDiv=goods.get(i);
							goodDiv.setName(String.valueOf(i));
							goodDiv.setEquipment(subList.get(i));
							int skillId=subList.get(i).getId();

							if(shopType == 2){//能源体锁定
								Image lock= new Image(LoadHomeAssets.home_atlas.findRegion("112"));
								lock.setPosition(10, 10);
								lock.getColor().a=0.8f;
								lock.setScale(0.8f);
								// Slots 0 to 4 are checked against curDrug, 5 to 9 against
								// curStoptime, 10 to 14 against curAllhurt; a slot is locked when
								// its value is 0 or the item id exceeds it, so with curDrug 203 an
								// item of id 204 is locked and 202 is not.
								if(i<5){
									if(curDrug==0){
										goodDiv.addActor(lock,true);
									}else if(skillId>curDrug){
										goodDiv.addActor(lock,true);
										
									}
								}else if(i>=5&&i<10){
									if(curStoptime==0){
										goodDiv.addActor(lock,true);
									}else if(skillId>curStoptime){
										goodDiv.addActor(lock,true);
										
									}
								}else{
									if(curAllhurt==0){
										goodDiv.addActor(lock,true);
									}else if(skillId>curAllhurt){
										goodDiv.addActor(lock,true);
										
									}
								}
							}
							
							goodDiv.addListener(goodsClickListener);		
							// Called for each slot, but currentGood stays slot 0, so the detail
							// frame ends up showing the page's first item.
							refresh();
						}
					}else {//最后一页，不满一页
						// With an empty list the loop runs zero times and the detail frame is not
						// updated.
						List<Equipment> subList = currentEquipments.subList((leftTurnPage.getIndex() - 1) * goods.size(), titleEquipments.size());
						System.out.println("titleEquipments.size()-(leftTurnPage.getIndex()-1)*goods.size()"+(titleEquipments.size()-(leftTurnPage.getIndex()-1)*goods.size()));
						for (int i = 0; i < titleEquipments.size()-(leftTurnPage.getIndex()-1)*goods.size(); i++) {
							GoodsDiv goodDiv=goods.get(i);
							goodDiv.setName(String.valueOf(i));
							goodDiv.setEquipment(subList.get(i));
							goodDiv.addListener(goodsClickListener);	
							refresh();
						}
					}
				}
		});
	}
	/**
	 * Slot index of the last clicked slot, passed to ShopDetail by refresh.
	 */
	private int goodIndex=0;
	/**
	 * One shared instance, so refreshEquipMent can detach it from every slot with removeListener.
	 */
	ClickListener goodsClickListener=new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			GoodsDiv gd=(GoodsDiv) event.getListenerActor();
			// The name is the slot index set by refreshEquipMent.
			goodIndex=Integer.valueOf(event.getListenerActor().getName());
			System.out.println("goodIndex=="+goodIndex);
			if(currentGood!=null){
				// Clicking the slot that is already current changes nothing.
				if(currentGood.getName().equals(gd.getName())){
					return ;
				}
				currentGood.setSelect(false);
			}
			currentGood=gd;
			currentGood.setSelect(true);
			refresh();
			
		}
	};
	/**
	 * Pushes the current slot's index and equipment into the detail frame; currentGood must be
	 * set, which refreshEquipMent does.
	 */
	public void refresh(){
		shopDetail.setGoodsIndex(goodIndex);
		shopDetail.updateEquipment(currentGood.getEquipment());
		System.out.println("currentGood.getEquipment() = "+currentGood.getEquipment())  ;

	}
	public int getShopType(){
		return shopType;
	}
	
	public void setShopType(int shopType) {
		this.shopType = shopType;
	}
	/**
	 * Refills the slots for whatever page leftTurnPage.getIndex() now reports.
	 */
	@Override
	public void forward() {
		refreshEquipMent();
	}

	@Override
	public void backward() {
		refreshEquipMent();
	}
	
	public Equipments<Equipment> getEquipmentList() {
		return equipmentList;
	}
	
	public void setEquipmentList(Equipments<Equipment> equipmentList) {
		this.equipmentList = equipmentList;
	}
	@Override
	protected void loadData() {
		// Needs items to be filled by setLeftInfo; it selects tab 0, which loads the first list.
		changeTitleBarItem(items.get(0));
	}
	
	public MessageDialog testDialog;

	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);
		if(type.equals("buyitem")){//购买物品
			try {
				int shoptype =data.getInt("shoptype");
				int code =data.getInt("code");
				// shoptype 0 is paid in crystals (user_hcoin), 2 is energy items also paid in
				// crystals, and every other value in gold (user_mcoin).
				if(shoptype==0){
					if(code==0){
						int user_hcoin=data.getInt("user_hcoin");
						Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);	
						shopDetail.userMoneyLabel.setText("水晶:" + user_hcoin);
						shopDetail.dialog.hide();
						BaseGame.getIntance().getListener().showToast("购买成功");
					}else {
						BaseGame.getIntance().getListener().showToast(data.getString("info"));
					}
				}else if(shoptype==2){//能源体
					if(code==0){
						// Only the first key found among drug, stoptime and allhurt is applied to
						// the hero.
						if(data.has("drug")){
							Singleton.getIntance().getHero().setDrug(data.getInt("drug"));
						}else if(data.has("stoptime")){
							Singleton.getIntance().getHero().setStoptime(data.getInt("stoptime"));
						}else if(data.has("allhurt")){
							Singleton.getIntance().getHero().setAllhurt(data.getInt("allhurt"));
						}
						int user_hcoin=data.getInt("user_hcoin");
						Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);	
						shopDetail.userMoneyLabel.setText("水晶:" + user_hcoin);
						shopDetail.dialog.hide();
						// refreshEquipMent only posts its work, so the progress display is hidden
						// before the slots are actually refilled.
						BaseGame.getIntance().showProgress();
						refreshEquipMent();
						BaseGame.getIntance().hiddenProgress();
						BaseGame.getIntance().getListener().showToast("购买成功");
					}else {
						BaseGame.getIntance().getListener().showToast(data.getString("info"));
					}
				}else{//金币
					if(code==0){
						int user_mcoin=data.getInt("user_mcoin");
						Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);	
						shopDetail.userMoneyLabel.setText("金币:" + user_mcoin);
						shopDetail.dialog.hide();
						BaseGame.getIntance().getListener().showToast("购买成功");
					}else {
						BaseGame.getIntance().getListener().showToast(data.getString("info"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("requestSMS")){//点击充值，返回短信相关参数
			try {
				int code=data.getInt("code");
				if(code==0){
					String cpparam=data.getString("cpparam");
					String billingIndex = data.getString("billingIndex");
					System.out.println("这里发送短信");
					GameManager.getIntance().getListener().doBilling(billingIndex, cpparam);
				}else {
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("buyresult")){//发送短信返回结果 
			try {
				int code=data.getInt("code");
				if(code==0){
					data.getString("pid");
					data.getString("cpparam");
					BaseGame.getIntance().getListener().showToast("购买成功");
					GameManager.getIntance().hiddenProgress();
					int user_mcoin=data.getInt("user_mcoin");
					int user_hcoin=data.getInt("user_hcoin");
					Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);	
					// Both balances are stored, but the label ends up showing crystals because the
					// second setText replaces the first.
					shopDetail.userMoneyLabel.setText("金币:" + user_mcoin);
					Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);	
					shopDetail.userMoneyLabel.setText("水晶:" + user_hcoin);
				}else {
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("chongzhiitem")){//充值
			try {
				int code=data.getInt("code");
				if(code==0){
					data.getString("pid");
					GameManager.getIntance().hiddenProgress();
					int user_mcoin=data.getInt("user_mcoin");
					int user_hcoin=data.getInt("user_hcoin");
					Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);	
					shopDetail.userMoneyLabel.setText("金币:" + user_mcoin);
					Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);	
					shopDetail.userMoneyLabel.setText("水晶:" + user_hcoin);
					BaseGame.getIntance().getListener().showToast("充值成功");
				}else {
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("requestResult")){//请求计费结果
			try {
				int code=data.getInt("code");
				if(code==0){
					int result=data.getInt("result");
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
					if(result==0){
						testDialog.hide();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
