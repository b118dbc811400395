-- 中医体质辨识问卷数据库（构建时由本脚本生成 res/raw/zytzbs）。
-- 显示的问题为 xbsx 为 '通用' 或 '男' 的行，按 qid 排序，共 60 题，第 k 题的 qid 为 k；
-- 第 60 题为湿热质的性别题（男），qid 61 为同一题的女性问法（界面按性别替换文字）。
-- zytzbs_sstz 给出每种体质包含的题号（同一题可属于多种体质）。
-- 平和质按 qid 排序后的第 2-5、7、8 题反向计分；湿热质按 qid 排序的最后一题（qid 61）不计分。
PRAGMA user_version = 1;

CREATE TABLE zytzbs_question (
 qid integer PRIMARY KEY,
 tcmquestion varchar(400),
 sstz varchar(20),
 xbsx varchar(20));

CREATE TABLE zytzbs_sstz (
 tid integer PRIMARY KEY,
 tz varchar(20),
 qid integer);

INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (1, '您平时觉得精神饱满、体力充足吗？', '平和质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (2, '您是否很容易感到累、乏力？', '平和质,气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (3, '您稍一活动就觉得气不够用、呼吸急促吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (4, '您会无缘无故感到心跳发慌吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (5, '您会头晕，或者起身时眼前发黑吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (6, '与身边的人相比，您更容易着凉感冒吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (7, '您喜欢清静、不太愿意多说话吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (8, '您说话时声音轻、没有力气吗？', '平和质,气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (9, '您稍微多动一动就出汗吗？', '气虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (10, '您觉得心情郁闷、提不起兴致吗？', '平和质,气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (11, '您容易紧张、焦虑、坐立不安吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (12, '您容易伤感、情绪脆弱吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (13, '您容易害怕或者容易被吓到吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (14, '您的两胁或乳房会有胀痛感吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (15, '您会不由自主地叹气吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (16, '您觉得咽喉里好像有东西卡着，吐不出也咽不下吗？', '气郁质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (17, '您的手脚经常是凉的吗？', '阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (18, '您的胃部、后背或腰膝部位怕冷吗？', '阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (19, '您比别人怕冷、穿得更多吗？', '阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (20, '您比一般人更受不了冷（如冬季的寒冷、夏季的空调和电扇）吗？', '平和质,阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (21, '吃或喝凉的东西后您会不舒服，或者不敢吃凉的东西吗？', '阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (22, '着凉或吃了凉的东西后，您容易拉肚子吗？', '阳虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (23, '您能较快适应气候、环境和生活节奏的变化吗？', '平和质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (24, '您夜里不容易入睡或容易醒吗？', '平和质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (25, '您觉得手心、脚心发烫吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (26, '您觉得身上或脸上烘热吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (27, '您的皮肤或嘴唇发干吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (28, '您的嘴唇颜色比别人红吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (29, '您大便干结或容易便秘吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (30, '您的两侧颧骨部位发红吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (31, '您的眼睛觉得干、涩吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (32, '您觉得嘴干、喉咙干，总想喝水吗？', '阴虚质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (33, '您会感到胸口发闷或肚子胀吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (34, '您觉得身体发沉、不轻快吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (35, '您的腹部肥胖、松软吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (36, '您的额头容易出油吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (37, '您的上眼皮比别人显得浮肿吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (38, '您觉得嘴里发黏吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (39, '您平时痰多，总觉得喉咙里有痰吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (40, '您的舌苔厚、腻吗？', '痰湿质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (41, '您的脸部或鼻子看起来油光发亮吗？', '湿热质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (42, '您容易长痘或疮疖吗？', '湿热质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (43, '您觉得嘴里发苦或有异味吗？', '湿热质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (44, '您大便黏、解不干净吗？', '湿热质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (45, '您小便时有灼热感、尿色发黄发深吗？', '湿热质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (46, '您的皮肤会无缘无故出现青紫色的瘀斑吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (47, '您的颧部能看到细小的红血丝吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (48, '您身上有固定部位的疼痛吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (49, '您的面色发暗或容易长褐色斑吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (50, '您容易出现黑眼圈吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (51, '您记性差、容易忘事吗？', '平和质,血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (52, '您的嘴唇颜色发暗吗？', '血瘀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (53, '您不感冒时也会打喷嚏吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (54, '您不感冒时也会鼻塞、流鼻涕吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (55, '您会因为季节、温度变化或闻到异味而咳嗽、气喘吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (56, '您对药物、食物、气味、花粉等容易过敏吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (57, '您的皮肤容易起风团（荨麻疹）吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (58, '您的皮肤曾因过敏出现过紫红色的瘀点或瘀斑吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (59, '您的皮肤一抓就发红，并留下抓痕吗？', '特禀质', '通用');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (60, '您的阴囊部位潮湿吗？', '湿热质', '男');
INSERT INTO zytzbs_question (qid, tcmquestion, sstz, xbsx) VALUES (61, '您带下色黄（白带颜色发黄）吗？', '湿热质', '女');

INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (1, '平和质', 1);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (2, '平和质', 2);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (3, '平和质', 8);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (4, '平和质', 10);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (5, '平和质', 20);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (6, '平和质', 23);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (7, '平和质', 24);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (8, '平和质', 51);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (9, '气虚质', 2);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (10, '气虚质', 3);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (11, '气虚质', 4);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (12, '气虚质', 5);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (13, '气虚质', 6);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (14, '气虚质', 7);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (15, '气虚质', 8);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (16, '气虚质', 9);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (17, '阳虚质', 17);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (18, '阳虚质', 18);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (19, '阳虚质', 19);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (20, '阳虚质', 20);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (21, '阳虚质', 21);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (22, '阳虚质', 22);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (23, '阴虚质', 25);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (24, '阴虚质', 26);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (25, '阴虚质', 27);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (26, '阴虚质', 28);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (27, '阴虚质', 29);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (28, '阴虚质', 30);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (29, '阴虚质', 31);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (30, '阴虚质', 32);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (31, '痰湿质', 33);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (32, '痰湿质', 34);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (33, '痰湿质', 35);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (34, '痰湿质', 36);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (35, '痰湿质', 37);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (36, '痰湿质', 38);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (37, '痰湿质', 39);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (38, '痰湿质', 40);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (39, '湿热质', 41);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (40, '湿热质', 42);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (41, '湿热质', 43);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (42, '湿热质', 44);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (43, '湿热质', 45);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (44, '湿热质', 60);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (45, '湿热质', 61);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (46, '血瘀质', 46);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (47, '血瘀质', 47);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (48, '血瘀质', 48);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (49, '血瘀质', 49);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (50, '血瘀质', 50);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (51, '血瘀质', 51);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (52, '血瘀质', 52);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (53, '气郁质', 10);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (54, '气郁质', 11);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (55, '气郁质', 12);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (56, '气郁质', 13);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (57, '气郁质', 14);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (58, '气郁质', 15);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (59, '气郁质', 16);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (60, '特禀质', 53);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (61, '特禀质', 54);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (62, '特禀质', 55);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (63, '特禀质', 56);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (64, '特禀质', 57);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (65, '特禀质', 58);
INSERT INTO zytzbs_sstz (tid, tz, qid) VALUES (66, '特禀质', 59);
