-- Schema and rows of the game's two SQLite databases, built from this one file (pom, antrun "assets"):
-- zieckey.db (read by Dao: equipment, role, tasks) and zieckey2.db (the in-process server, MechaService).
-- Values reach the client as strings; column names are the public fields of the client classes
-- filled by reflection (UserInfo, Hero, TrainingRoom, Notice; Weapon, Armor, Drug, Gift, Role, TaskInfo).
-- BigDecimal columns are never NULL.

-- the in-process server
CREATE TABLE user (user_id INTEGER PRIMARY KEY AUTOINCREMENT, user_loginname TEXT, user_password TEXT,
  user_nickname TEXT, user_win INTEGER DEFAULT 0, user_lose INTEGER DEFAULT 0, user_max_task INTEGER DEFAULT 0,
  user_progress INTEGER DEFAULT 110, user_mcoin INTEGER DEFAULT 0, user_hcoin INTEGER DEFAULT 0,
  user_isteach INTEGER DEFAULT 0, user_energy INTEGER DEFAULT 24, user_exp INTEGER DEFAULT 0, user_level INTEGER DEFAULT 1);
CREATE TABLE hero (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, energy INTEGER DEFAULT 90,
  attack INTEGER DEFAULT 1, attSpeed NUMERIC NOT NULL DEFAULT 1, moveSpeed NUMERIC NOT NULL DEFAULT 1,
  resistance INTEGER DEFAULT 0, bullet INTEGER DEFAULT 100, head INTEGER, clothes INTEGER, shoe INTEGER,
  melees INTEGER, gun INTEGER, missile INTEGER, drug INTEGER DEFAULT 0, stoptime INTEGER DEFAULT 0, allhurt INTEGER DEFAULT 0);
CREATE TABLE bag (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, equip INTEGER, isequiped INTEGER DEFAULT 0);
CREATE TABLE friend (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id_me INTEGER, user_id_you INTEGER, time TEXT);
CREATE TABLE mail (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id_from INTEGER, user_id_to INTEGER, message TEXT, time TEXT);
-- notice_times: milliseconds since 1970 (the notice list shows it through Tools.getDateFormat)
CREATE TABLE notice (notice_name TEXT, notice_times INTEGER);
CREATE TABLE remain_times (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, user_nickname TEXT,
  update_time INTEGER, remain_times INTEGER DEFAULT 3, kill_count INTEGER DEFAULT 0, survival_time INTEGER DEFAULT 0);
-- running numbers of the quick-register names
CREATE TABLE generate (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT);
-- SMS purchase: pid as the client sends it with requestSMS, code = the billing index
CREATE TABLE daoju (pid INTEGER PRIMARY KEY, code TEXT);
CREATE TABLE cpparam (cpparam INTEGER PRIMARY KEY AUTOINCREMENT, cpserviceid TEXT NOT NULL);
CREATE TABLE smsbuy (buyid INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, goods_id TEXT NOT NULL,
  cpserviceid TEXT, consumecode TEXT NOT NULL, cpparam TEXT NOT NULL, hret INTEGER DEFAULT -2,
  status INTEGER DEFAULT -2, transido TEXT, versionid TEXT, createtime TEXT NOT NULL);
CREATE TABLE unread (msgid INTEGER PRIMARY KEY AUTOINCREMENT, cpparam TEXT NOT NULL, user_id TEXT NOT NULL, msg TEXT NOT NULL);

-- Dao: type picks the class (1-3 Weapon, 4-6 Armor, 7-8 Drug, 9-11 Role, 12 TaskInfo, 13 Gift, 14 CrystalGift).
-- level -1, buy_mcoin -1, buy_hcoin -1, bullet -1, addf* -1: none (not shown, not sold in that shop).
CREATE TABLE equipment (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, level INTEGER DEFAULT -1, image TEXT,
  "desc" TEXT, equipName TEXT, buy_mcoin INTEGER DEFAULT -1, buy_hcoin INTEGER DEFAULT -1,
  level_up_mcoin INTEGER DEFAULT 0, level_up_hcoin INTEGER DEFAULT 0,
  attack INTEGER DEFAULT 0, attSpeed NUMERIC NOT NULL DEFAULT 1, repel INTEGER DEFAULT 0, bullet INTEGER DEFAULT -1,
  attScope NUMERIC NOT NULL DEFAULT 0,
  addEnergy INTEGER DEFAULT 0, addAttSpeed NUMERIC NOT NULL DEFAULT 0, resistance INTEGER DEFAULT 0,
  addfEnergy INTEGER DEFAULT -1, addfAttack INTEGER DEFAULT -1, addfBullet NUMERIC NOT NULL DEFAULT -1,
  restoreEnergy NUMERIC NOT NULL DEFAULT 0, stop_time INTEGER DEFAULT 0, all_hurt INTEGER DEFAULT 0, cool_down INTEGER DEFAULT 0,
  item_count INTEGER DEFAULT 0, item_id INTEGER DEFAULT 0);
CREATE TABLE role (code TEXT PRIMARY KEY, type INTEGER NOT NULL, energy INTEGER, exp INTEGER, mcoin INTEGER, attack INTEGER);
CREATE TABLE tasks (id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 12, taskname TEXT, taskdesc TEXT,
  tasktarget TEXT, reward INTEGER, reward_good INTEGER);

-- weapons: melee (1), gun (2), missile (3); levels 1..5 are ids n..n+4 (upgrade = id+1)
INSERT INTO equipment (id, type, level, image, "desc", equipName, buy_mcoin, buy_hcoin, level_up_mcoin, level_up_hcoin, attack, attSpeed, repel, bullet, attScope) VALUES
 (1, 1, 1, 'e1', '近身格斗用的光剑', '光剑', 500, 5, 1000, 10, 10, 1.0, 10, -1, 1.0),
 (2, 1, 2, 'e2', '近身格斗用的光剑', '光剑', 1500, 15, 2000, 20, 16, 0.95, 12, -1, 1.0),
 (3, 1, 3, 'e3', '近身格斗用的光剑', '光剑', 3500, 35, 4000, 40, 24, 0.9, 14, -1, 1.1),
 (4, 1, 4, 'e4', '近身格斗用的光剑', '光剑', 7500, 75, 8000, 80, 34, 0.85, 16, -1, 1.1),
 (5, 1, 5, 'e5', '近身格斗用的光剑', '光剑', 15500, 155, 0, 0, 46, 0.8, 18, -1, 1.2),
 (51, 2, 1, 'e51', '连射的脉冲枪', '脉冲枪', 500, 5, 1000, 10, 6, 1.0, 4, 100, 3.0),
 (52, 2, 2, 'e52', '连射的脉冲枪', '脉冲枪', 1500, 15, 2000, 20, 10, 0.95, 5, 120, 3.0),
 (53, 2, 3, 'e53', '连射的脉冲枪', '脉冲枪', 3500, 35, 4000, 40, 15, 0.9, 6, 140, 3.5),
 (54, 2, 4, 'e54', '连射的脉冲枪', '脉冲枪', 7500, 75, 8000, 80, 21, 0.85, 7, 160, 3.5),
 (55, 2, 5, 'e55', '连射的脉冲枪', '脉冲枪', 15500, 155, 0, 0, 28, 0.8, 8, 180, 4.0),
 (86, 3, 1, 'e86', '威力巨大的导弹', '导弹', 800, 8, 1200, 12, 20, 1.0, 20, 10, 5.0),
 (87, 3, 2, 'e87', '威力巨大的导弹', '导弹', 2000, 20, 2400, 24, 30, 0.95, 24, 12, 5.0),
 (88, 3, 3, 'e88', '威力巨大的导弹', '导弹', 4400, 44, 4800, 48, 42, 0.9, 28, 14, 5.5),
 (89, 3, 4, 'e89', '威力巨大的导弹', '导弹', 9200, 92, 9600, 96, 56, 0.85, 32, 16, 5.5),
 (90, 3, 5, 'e90', '威力巨大的导弹', '导弹', 18800, 188, 0, 0, 72, 0.8, 36, 18, 6.0);

-- armour: head (4), clothes (5), shoes (6); levels 1..5
INSERT INTO equipment (id, type, level, image, "desc", equipName, buy_mcoin, buy_hcoin, level_up_mcoin, level_up_hcoin, addEnergy, addAttSpeed, resistance) VALUES
 (126, 4, 1, 'e126', '保护头部的头盔', '头盔', 400, 4, 800, 8, 10, 0.0, 1),
 (127, 4, 2, 'e127', '保护头部的头盔', '头盔', 1200, 12, 1600, 16, 20, 0.02, 2),
 (128, 4, 3, 'e128', '保护头部的头盔', '头盔', 2800, 28, 3200, 32, 32, 0.04, 3),
 (129, 4, 4, 'e129', '保护头部的头盔', '头盔', 6000, 60, 6400, 64, 46, 0.06, 4),
 (130, 4, 5, 'e130', '保护头部的头盔', '头盔', 12400, 124, 0, 0, 62, 0.08, 5),
 (151, 5, 1, 'e151', '保护躯干的装甲', '装甲', 400, 4, 800, 8, 15, 0.0, 2),
 (152, 5, 2, 'e152', '保护躯干的装甲', '装甲', 1200, 12, 1600, 16, 30, 0.02, 3),
 (153, 5, 3, 'e153', '保护躯干的装甲', '装甲', 2800, 28, 3200, 32, 48, 0.04, 4),
 (154, 5, 4, 'e154', '保护躯干的装甲', '装甲', 6000, 60, 6400, 64, 69, 0.06, 5),
 (155, 5, 5, 'e155', '保护躯干的装甲', '装甲', 12400, 124, 0, 0, 93, 0.08, 6),
 (176, 6, 1, 'e176', '加快移动的推进靴', '推进靴', 400, 4, 800, 8, 5, 0.02, 1),
 (177, 6, 2, 'e177', '加快移动的推进靴', '推进靴', 1200, 12, 1600, 16, 10, 0.04, 1),
 (178, 6, 3, 'e178', '加快移动的推进靴', '推进靴', 2800, 28, 3200, 32, 16, 0.06, 2),
 (179, 6, 4, 'e179', '加快移动的推进靴', '推进靴', 6000, 60, 6400, 64, 23, 0.08, 2),
 (180, 6, 5, 'e180', '加快移动的推进靴', '推进靴', 12400, 124, 0, 0, 31, 0.1, 3);

-- skills (7), in the skill shop's slot order: energy 201-205, time machine 212-216, power source 217-221
INSERT INTO equipment (id, type, level, image, "desc", equipName, buy_hcoin, restoreEnergy, stop_time, all_hurt, cool_down) VALUES
 (201, 7, 1, 'e201', '恢复部分能源', '能源体', 0, 0.2, 0, 0, 30),
 (202, 7, 2, 'e202', '恢复部分能源', '能源体', 20, 0.3, 0, 0, 28),
 (203, 7, 3, 'e203', '恢复部分能源', '能源体', 40, 0.4, 0, 0, 26),
 (204, 7, 4, 'e204', '恢复部分能源', '能源体', 80, 0.5, 0, 0, 24),
 (205, 7, 5, 'e205', '恢复部分能源', '能源体', 160, 0.6, 0, 0, 22),
 (212, 7, 1, 'e212', '让敌人停止行动', '时光机', 10, 0, 3, 0, 40),
 (213, 7, 2, 'e213', '让敌人停止行动', '时光机', 20, 0, 4, 0, 38),
 (214, 7, 3, 'e214', '让敌人停止行动', '时光机', 40, 0, 5, 0, 36),
 (215, 7, 4, 'e215', '让敌人停止行动', '时光机', 80, 0, 6, 0, 34),
 (216, 7, 5, 'e216', '让敌人停止行动', '时光机', 160, 0, 7, 0, 32),
 (217, 7, 1, 'e217', '伤害全屏敌人', '动力源', 10, 0, 0, 50, 50),
 (218, 7, 2, 'e218', '伤害全屏敌人', '动力源', 20, 0, 0, 80, 48),
 (219, 7, 3, 'e219', '伤害全屏敌人', '动力源', 40, 0, 0, 120, 46),
 (220, 7, 4, 'e220', '伤害全屏敌人', '动力源', 80, 0, 0, 170, 44),
 (221, 7, 5, 'e221', '伤害全屏敌人', '动力源', 160, 0, 0, 230, 42);

-- chips (8): used from the bag (useItem adds the row's addfEnergy / addfAttack, so 0 where none);
-- 206, 208, 210 come in the gift packs
INSERT INTO equipment (id, type, image, "desc", equipName, buy_mcoin, buy_hcoin, addfEnergy, addfAttack) VALUES
 (206, 8, 'e206', '永久提高能源上限', '能源芯片', -1, 2, 5, 0),
 (207, 8, 'e207', '永久提高能源上限', '高级能源芯片', -1, 5, 15, 0),
 (208, 8, 'e208', '永久提高攻击力', '攻击芯片', -1, 2, 0, 1),
 (209, 8, 'e209', '永久提高攻击力', '高级攻击芯片', -1, 5, 0, 3),
 (210, 8, 'e210', '永久提高能源上限和攻击力', '复合芯片', -1, 4, 5, 1),
 (211, 8, 'e211', '永久提高能源上限和攻击力', '高级复合芯片', -1, 10, 15, 3);

-- gift packs (13) and top-ups (14), bought by SMS: buy_hcoin is the price in yuan; daoju below maps pid -> code
INSERT INTO equipment (id, type, image, "desc", equipName, buy_hcoin, item_count, item_id) VALUES
 (301, 14, 'e301', '获得1水晶', '1水晶', 1, 0, 0),
 (302, 14, 'e302', '获得30水晶', '30水晶', 2, 0, 0),
 (303, 14, 'e303', '获得20000金币', '20000金币', 4, 0, 0),
 (304, 14, 'e304', '获得120水晶', '120水晶', 6, 0, 0),
 (305, 13, 'e305', '10个能源芯片', '能源礼包', 4, 10, 206),
 (306, 13, 'e306', '8个攻击芯片', '攻击礼包', 4, 8, 208),
 (307, 13, 'e307', '6个复合芯片', '复合礼包', 4, 6, 210);

-- pid = the goods number chongzhi/Notice credit (1-4 top-ups, 5-7 gift packs) = equipment id - 300;
-- code = the billing index chongzhiitem credits ('001'..'007')
INSERT INTO daoju (pid, code) VALUES (1, '001'), (2, '002'), (3, '003'), (4, '004'), (5, '005'), (6, '006'), (7, '007');

-- enemies: code rwTTLL = enemy type TT (02..10) at level LL (01..05); type 9 common, 10 elite (04), 11 boss (05)
INSERT INTO role (code, type, energy, exp, mcoin, attack) VALUES
 ('rw0201', 9, 30, 10, 5, 2), ('rw0202', 9, 40, 12, 6, 3), ('rw0203', 9, 50, 14, 7, 4), ('rw0204', 10, 70, 20, 10, 5), ('rw0205', 11, 150, 40, 30, 7),
 ('rw0301', 9, 35, 12, 6, 3), ('rw0302', 9, 45, 14, 7, 4), ('rw0303', 9, 55, 16, 8, 5), ('rw0304', 10, 80, 24, 12, 6), ('rw0305', 11, 170, 48, 34, 8),
 ('rw0401', 9, 40, 14, 7, 3), ('rw0402', 9, 50, 16, 8, 4), ('rw0403', 9, 60, 18, 9, 5), ('rw0404', 10, 90, 28, 14, 7), ('rw0405', 11, 190, 56, 38, 9),
 ('rw0501', 9, 45, 16, 8, 4), ('rw0502', 9, 55, 18, 9, 5), ('rw0503', 9, 65, 20, 10, 6), ('rw0504', 10, 100, 32, 16, 8), ('rw0505', 11, 210, 64, 42, 10),
 ('rw0601', 9, 50, 18, 9, 4), ('rw0602', 9, 60, 20, 10, 5), ('rw0603', 9, 70, 22, 11, 6), ('rw0604', 10, 110, 36, 18, 9), ('rw0605', 11, 230, 72, 46, 11),
 ('rw0701', 9, 55, 20, 10, 5), ('rw0702', 9, 65, 22, 11, 6), ('rw0703', 9, 75, 24, 12, 7), ('rw0704', 10, 120, 40, 20, 10), ('rw0705', 11, 250, 80, 50, 12),
 ('rw0801', 9, 60, 22, 11, 5), ('rw0802', 9, 70, 24, 12, 6), ('rw0803', 9, 80, 26, 13, 7), ('rw0804', 10, 130, 44, 22, 11), ('rw0805', 11, 270, 88, 54, 13),
 ('rw0901', 9, 65, 24, 12, 6), ('rw0902', 9, 75, 26, 13, 7), ('rw0903', 9, 85, 28, 14, 8), ('rw0904', 10, 140, 48, 24, 12), ('rw0905', 11, 290, 96, 58, 14),
 ('rw1001', 9, 70, 26, 13, 6), ('rw1002', 9, 80, 28, 14, 7), ('rw1003', 9, 90, 30, 15, 8), ('rw1004', 10, 150, 52, 26, 13), ('rw1005', 11, 310, 104, 62, 15);

-- task n is done on clearing map n: reward gold plus one reward_good in the bag
INSERT INTO tasks (id, type, taskname, taskdesc, tasktarget, reward, reward_good) VALUES
 (1, 12, '初战告捷', '击退入侵城市的第一批机械兵团', '通关第1大关', 500, 206),
 (2, 12, '荒野追击', '追击逃往荒野的机械兵团', '通关第2大关', 1000, 208),
 (3, 12, '深入要塞', '攻入敌人的前线要塞', '通关第3大关', 1500, 207),
 (4, 12, '钢铁洪流', '击溃敌人的主力部队', '通关第4大关', 2000, 209),
 (5, 12, '决战前夜', '摧毁敌人的能源基地', '通关第5大关', 3000, 210),
 (6, 12, '机械天王', '击败机械兵团的首领', '通关第6大关', 5000, 211);

INSERT INTO notice (notice_name, notice_times) VALUES
 ('欢迎来到机械天王！', 1421107200000),
 ('每日登录可获赠3次英雄试练', 1421193600000),
 ('商城礼包上架，购买可获得芯片', 1421280000000);
