/*
 * Holds an ordered list of items for a list widget and tells one registered AdapterListener the
 * index of each item added or removed, so the view can add or drop the matching actor. Subclasses
 * build each item's actor in getView.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.assets.Assets;

/**
 *	基础适配器
 */
public abstract class Adapter<E>{
	protected List<E> items = new ArrayList<E>();
	private Object tag;
	protected Label.LabelStyle style = new Label.LabelStyle(Assets.font,null);

	protected AdapterListener adapterListener;

	public int getCount() {
		return items.size();
	}

	public void addItem(E t) {
		// Null items and items already present (by equals) are ignored, so no listener call
		// happens for them. A new item is reported at its index, which is always the last one.
		if (t != null && !items.contains(t)) {
			items.add(t);
			if (adapterListener != null) {
				adapterListener.add(items.size()-1);
			}
		}
	}

	public void removeItem(int index) {
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.remove(index);
		}
	}

	public void removeItem(E t) {
		// The item must be in the list, because indexOf gives -1 otherwise and remove(-1) throws.
		int index = items.indexOf(t);
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.remove(index);
		}
	}

	public void setItems(List<E> items) {
		// Keeps the caller's list itself and sends no listener calls, so a bound view is not
		// updated until it is rebuilt.
		this.items = items;

	}

	public E getItem(int position) {
		return items.get(position);
	}
	
	public int indexOf(E item){
		return items.indexOf(item);
	}
	
	public List<E> getItems() {
		return items;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * 获取相应视图
	 * @param index
	 * @return
	 */
	public abstract Actor getView(int index) ;


	/**
	 * 当数据改变时监听
	 */
	public interface AdapterListener {
		/**
		 * 增加
		 *
		 * @param index
		 */
		void add(int index);

		void remove(int index);
	}
}
