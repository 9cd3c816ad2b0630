package org.evdevel.mecha;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

/** How Division and VerticalGroup place what screens and lists put in them (no drawing, runs anywhere). */
public class GroupLayoutTest {

	@Test
	public void addWithSizeKeepsTheActorsOwnSizeInTheTable() {
		Division table = new Division(200, 100);
		Division sized = new Division(50, 20);
		Division plain = new Division(50, 20);
		table.add(sized, true);
		table.add(plain);
		table.layout();
		assertEquals(50, sized.getWidth(), 0);
		assertEquals(20, sized.getHeight(), 0);
		// without it the cell takes the empty table's preferred size
		assertEquals(0, plain.getWidth(), 0);
	}

	@Test
	public void verticalGroupStacksFromTheTopAndGrowsToItsContent() {
		VerticalGroup list = new VerticalGroup();
		list.setGravity(HorizontalGroup.LEFT | HorizontalGroup.TOP);
		list.setMargin(5);
		list.setSize(100, 100);
		Actor first = actor(60, 30), second = actor(40, 20);
		list.addActor(first);
		list.addActor(second);
		assertEquals(70, first.getY(), 0);
		assertEquals(45, second.getY(), 0);
		assertEquals(0, second.getX(), 0);

		Actor third = actor(40, 80);
		list.addActor(third);
		assertEquals(30 + 20 + 80 + 10, list.getHeight(), 0);
		assertEquals(list.getHeight() - 30, first.getY(), 0);
		assertEquals(0, third.getY(), 0);
	}

	private static Actor actor(float w, float h) {
		Actor actor = new Actor();
		actor.setSize(w, h);
		return actor;
	}
}
