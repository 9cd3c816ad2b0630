/*
 * Shows an Adapter's item actors in a scrollable VerticalGroup and keeps them in step with the
 * adapter through its AdapterListener. Clicking an item marks it selected and all others
 * unselected, then reports the item's index to ListViewSelectedIndex. Every item view must be a
 * Division, because selection casts each child to it.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class ListView extends Group {
	private ScrollPane scrollPane;
	private boolean isScrollY; // 新增条目时滚动到底部
	private Adapter<?> adapter;
	private VerticalGroup table = new VerticalGroup();
	private ListViewSelectedIndex listViewSelectedIndex;
	private boolean isClick;
	private boolean isSelect;
	private boolean selectModel;

	ClickListener clickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println(selectModel);
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Array<Actor> actors = table.getChildren();
			// The index is the child's position in the group. It matches the adapter position as
			// long as views were added and removed only through the adapter.
			int index = actors.indexOf(event.getListenerActor(), true);
			for (int i = 0; i < actors.size; i++) {
				if (i == index) {
					((Division) event.getListenerActor()).setSelect(true);
				} else {
					((Division) actors.get(i)).setSelect(false);
				}
			}
			if (listViewSelectedIndex != null) {
				listViewSelectedIndex.click(index);
			}
		}
	};

	public void setListViewSelectedIndex(
			ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
		// Items added later through the adapter get the click listener only after this is called,
		// while views built by setAdapter always get it.
		isClick = true;
	}

	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void add(int index) {
			Actor actor = adapter.getView(index);
			if (isClick) {
				actor.addListener(clickListener);
			}
			table.addActor(actor);
			if (isScrollY) {
				// layout runs first so getMaxY reflects the new item before scrolling to the
				// bottom.
				scrollPane.layout();
				scrollPane.setScrollY(scrollPane.getMaxY());
			}
		}

		@Override
		public void remove(int index) {
			Array<Actor> actors = table.getChildren();
			// Out-of-range indices, such as -1, are ignored.
			if (index > -1 && index < actors.size) {
				actors.get(index).remove();
			}
		}
	};

	public ListView(float width, float height, float margin) {
		table.setGravity(HorizontalGroup.LEFT | HorizontalGroup.TOP);
		table.setMargin(margin);// 根据需要自己扩展
		isScrollY = false;
		scrollPane = new ScrollPane(table);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		addActor(scrollPane);
	}

	public void setAdapter(Adapter<?> adapter) {
		// Detaches the old adapter so its later changes no longer touch this view.
		if (this.adapter != null) {
			this.adapter.setAdapterListener(null);
		}
		if (adapter != null) {
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			table.clear();
			table.setSize(getWidth(), getHeight()); // 此处必须
			for (int i = 0; i < adapter.getCount(); i++) {
				Actor actor = adapter.getView(i);
				actor.setName(i + "");
				actor.addListener(clickListener);
				table.addActor(actor);
				// Only the first item is preselected, and only if setSelect(true) was called
				// before setAdapter.
				if (i == 0 && isSelect) {
					((Division) actor).setSelect(true);
				} else {
					((Division) actor).setSelect(false);
				}
			}
			// Lays out the scroll pane so its scroll limits match the rebuilt content.
			scrollPane.layout();
		} else {
			table.clear();
			scrollPane.layout();
		}
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;
	}

	public boolean isScrollY() {
		return isScrollY;
	}

	public void setScrollY(boolean isScrollY) {
		this.isScrollY = isScrollY;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public interface ListViewSelectedIndex {
		public void click(int index);
	}
}
