/*
 * Checks that Dao turns rows of the asset SQLite database into typed containers chosen by a
 * FoundType, and that it skips rows whose type column matches no kind. It also checks that
 * Equipments can list all of its entries or only those that meet a condition string, and that
 * Tools.getObjectByMap fills a bean from JSON. Every Dao test first initialises
 * AssetsDatabaseManager with the Robolectric application and only then builds a Dao.
 */
package org.evdevel.jxtw;

import static org.junit.Assert.*;

import atg.taglib.json.util.JSONObject;

import org.evdevel.mecha.entity2.UserInfo;
import org.evdevel.mecha.enums.FoundType;
import org.evdevel.mecha.utils.Tools;
import org.evdevel.mecha.vo.Equipments;
import org.evdevel.mecha.vo.Role;
import org.evdevel.mecha.vo.Roles;
import org.evdevel.mecha.vo.TaskInfo;
import org.evdevel.mecha.vo.Tasks;
import org.evdevel.mecha.vo.Weapon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	@Test
	public void readsRolesEquipmentAndTasksFromTheAssetDatabase() {
		// Robolectric gives each test a fresh application, so each test sets the manager up again
		// before it builds any Dao.
		AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
		Dao dao = new Dao();

		// getObject returns a general type that is cast by the FoundType asked for; the test takes
		// whichever role the map yields first, so it holds for any row order.
		Role role = ((Roles<?>) dao.getObject("select * from role", FoundType.ROLE)).getRolesMap().values().iterator().next();
		assertNotNull(role.getCode());
		assertTrue(role.getEnergy() > 0);

		// The melee list must have at least one entry, or get(0) throws before any assertion runs.
		Weapon sword = (Weapon) ((Equipments<?>) dao.getObject("select * from equipment", FoundType.EQUIPMENT)).getWeaponMelees().get(0);
		assertNotNull(sword.getEquipName());
		assertTrue(sword.getAttack() > 0);

		TaskInfo task = ((Tasks<?>) dao.getObject("select * from tasks", FoundType.TASKS)).getTasksMap().values().iterator().next();
		assertNotNull(task.getTaskname());
	}

	@Test
	public void rowsOfNoKnownTypeAreLeftOut() {
		AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
		// Every row carries a type of 0, so no branch of the reader matches it; an empty map shows
		// such rows are dropped rather than failing the read.
		Roles<?> roles = (Roles<?>) new Dao().getObject("select code, 0 as type from role", FoundType.ROLE);
		assertTrue(roles.getRolesMap().isEmpty());
	}

	@Test
	public void equipmentsListsAllWithoutConditionsAndOnlyWhatMeetsOne() {
		AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
		Equipments<?> all = (Equipments<?>) new Dao().getObject("select * from equipment", FoundType.EQUIPMENT);
		// With no condition, getAllLists gives one entry for each entry of the map.
		assertEquals(all.getEquipMap().size(), all.getAllLists().size());
		// attack is a weapon's: armour, drugs and gifts have none
		int weapons = all.getWeaponMelees().size() + all.getWeaponGuns().size() + all.getWeaponMissiles().size();
		// The condition "attack>:-1" keeps rows whose attack exceeds -1, so this count must equal
		// the three weapon lists added together.
		assertEquals(weapons, all.getAllLists("attack>:-1").size());
	}

	@Test
	public void toolsFillsAnObjectPastAKeyItHasNoFieldFor() throws Exception {
		// user_password comes between the two keys that are checked, so a set id and nickname show
		// that filling carries on past that key.
		UserInfo user = (UserInfo) Tools.getObjectByMap(new JSONObject("{\"user_id\":7,\"user_password\":\"x\",\"user_nickname\":\"ann\"}"), UserInfo.class);
		assertEquals(7, user.getUser_id());
		assertEquals("ann", user.getUser_nickname());
	}
}
