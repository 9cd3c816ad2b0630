-- The billing callback's database on MariaDB/MySQL (com.calrivex.Billing, billing.xml): the tables of zieckey.sql
-- that login, requestSMS, requestResult and Notice use, in MySQL dialect. Run as the database's root:
-- `mysql < src/main/sql/billing-mysql.sql` (makes database and user jxtw; running it again starts afresh).
CREATE DATABASE IF NOT EXISTS jxtw CHARACTER SET utf8;
CREATE USER IF NOT EXISTS 'jxtw'@'localhost' IDENTIFIED BY 'jxtw';
GRANT ALL ON jxtw.* TO 'jxtw'@'localhost';
USE jxtw;
DROP TABLE IF EXISTS user, hero, bag, remain_times, daoju, cpparam, smsbuy, unread;

CREATE TABLE user (user_id INT AUTO_INCREMENT PRIMARY KEY, user_loginname VARCHAR(64), user_password VARCHAR(64),
  user_nickname VARCHAR(64), user_win INT DEFAULT 0, user_lose INT DEFAULT 0, user_max_task INT DEFAULT 0,
  user_progress INT DEFAULT 110, user_mcoin INT DEFAULT 0, user_hcoin INT DEFAULT 0,
  user_isteach INT DEFAULT 0, user_energy INT DEFAULT 24, user_exp INT DEFAULT 0, user_level INT DEFAULT 1);
CREATE TABLE hero (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, energy INT DEFAULT 90,
  attack INT DEFAULT 1, attSpeed DECIMAL(10,2) NOT NULL DEFAULT 1, moveSpeed DECIMAL(10,2) NOT NULL DEFAULT 1,
  resistance INT DEFAULT 0, bullet INT DEFAULT 100, head INT, clothes INT, shoe INT,
  melees INT, gun INT, missile INT, drug INT DEFAULT 0, stoptime INT DEFAULT 0, allhurt INT DEFAULT 0);
CREATE TABLE bag (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, equip INT, isequiped INT DEFAULT 0);
CREATE TABLE remain_times (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, user_nickname VARCHAR(64),
  update_time INT, remain_times INT DEFAULT 3, kill_count INT DEFAULT 0, survival_time INT DEFAULT 0);
CREATE TABLE daoju (pid INT PRIMARY KEY, code VARCHAR(16));
-- cpparam, smsbuy, unread: as YiDongInterface.init makes them
CREATE TABLE cpparam (cpparam INT(11) NOT NULL AUTO_INCREMENT, cpserviceid VARCHAR(16) NOT NULL,
  PRIMARY KEY (cpparam)) ENGINE=InnoDB DEFAULT CHARSET=utf8;
CREATE TABLE smsbuy (buyid INT(11) NOT NULL AUTO_INCREMENT, user_id VARCHAR(32) NOT NULL, goods_id VARCHAR(16) NOT NULL,
  cpserviceid VARCHAR(16) DEFAULT NULL, consumecode VARCHAR(16) NOT NULL, cpparam VARCHAR(16) NOT NULL,
  hret INT(8) DEFAULT '-2', status INT(8) DEFAULT '-2', transido VARCHAR(16) DEFAULT NULL, versionid VARCHAR(16) DEFAULT NULL,
  createtime DATETIME NOT NULL, PRIMARY KEY (buyid)) ENGINE=InnoDB DEFAULT CHARSET=utf8;
CREATE TABLE unread (msgid INT(11) NOT NULL AUTO_INCREMENT, cpparam VARCHAR(16) NOT NULL, user_id VARCHAR(32) NOT NULL,
  msg VARCHAR(512) NOT NULL, PRIMARY KEY (msgid)) ENGINE=InnoDB DEFAULT CHARSET=utf8;

INSERT INTO daoju (pid, code) VALUES (1, '001'), (2, '002'), (3, '003'), (4, '004'), (5, '005'), (6, '006'), (7, '007');
-- a player (login demo/demo) with one pending purchase of goods 1 (30 crystals), cpparam 0000000000000001
INSERT INTO user (user_id, user_loginname, user_password, user_nickname) VALUES (1, 'demo', 'demo', 'demo');
INSERT INTO hero (user_id) VALUES (1);
INSERT INTO remain_times (user_id, user_nickname, update_time) VALUES (1, 'demo', 0);
INSERT INTO cpparam (cpparam, cpserviceid) VALUES (1, '');
INSERT INTO smsbuy (user_id, goods_id, cpserviceid, consumecode, cpparam, createtime)
  VALUES ('1', '1', '', '001', '0000000000000001', NOW());
