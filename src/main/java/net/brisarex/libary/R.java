package net.brisarex.libary;

public final class R {
	public static final class anim {
		public static final int pophidden_anim = 0x7f040000;

		public static final int popshow_anim = 0x7f040001;

		public static final int push_top_in2 = 0x7f040002;

		public static final int push_top_out2 = 0x7f040003;

		public static final int textview_alpha = 0x7f040004;
	}

	public static final class attr {
		public static final int behindOffset = 0x7f010003;

		public static final int behindScrollScale = 0x7f010005;

		public static final int behindWidth = 0x7f010004;

		public static final int fadeDegree = 0x7f01000b;

		public static final int fadeEnabled = 0x7f01000a;

		public static final int mode = 0x7f010000;

		public static final int selectorDrawable = 0x7f01000d;

		public static final int selectorEnabled = 0x7f01000c;

		public static final int shadowDrawable = 0x7f010008;

		public static final int shadowWidth = 0x7f010009;

		public static final int touchModeAbove = 0x7f010006;

		public static final int touchModeBehind = 0x7f010007;

		public static final int viewAbove = 0x7f010001;

		public static final int viewBehind = 0x7f010002;
	}

	public static final class color {
		public static final int bg_color = 0x7f060000;

		public static final int black_14 = 0x7f06000d;

		public static final int black_2 = 0x7f06000e;

		public static final int black_40 = 0x7f06000c;

		public static final int black_80 = 0x7f06000b;

		public static final int blue_2196f3 = 0x7f060001;

		public static final int green_81c784 = 0x7f060002;

		public static final int grey_4c4c4c = 0x7f060003;

		public static final int grey_999999 = 0x7f060004;

		public static final int grey_bfbfbf = 0x7f060006;

		public static final int grey_d7d7d7 = 0x7f060007;

		public static final int grey_dbdbdb = 0x7f060005;

		public static final int trasparent_40 = 0x7f06000f;

		public static final int white_80 = 0x7f060009;

		public static final int white_fafafa = 0x7f06000a;

		public static final int yellow_f9ce1d = 0x7f060008;
	}

	public static final class dimen {
		public static final int DIMEN_1000PX = 0x7f0703e8;

		public static final int DIMEN_1001PX = 0x7f0703e9;

		public static final int DIMEN_1002PX = 0x7f0703ea;

		public static final int DIMEN_1003PX = 0x7f0703eb;

		public static final int DIMEN_1004PX = 0x7f0703ec;

		public static final int DIMEN_1005PX = 0x7f0703ed;

		public static final int DIMEN_1006PX = 0x7f0703ee;

		public static final int DIMEN_1007PX = 0x7f0703ef;

		public static final int DIMEN_1008PX = 0x7f0703f0;

		public static final int DIMEN_1009PX = 0x7f0703f1;

		public static final int DIMEN_100PX = 0x7f070064;

		public static final int DIMEN_1010PX = 0x7f0703f2;

		public static final int DIMEN_1011PX = 0x7f0703f3;

		public static final int DIMEN_1012PX = 0x7f0703f4;

		public static final int DIMEN_1013PX = 0x7f0703f5;

		public static final int DIMEN_1014PX = 0x7f0703f6;

		public static final int DIMEN_1015PX = 0x7f0703f7;

		public static final int DIMEN_1016PX = 0x7f0703f8;

		public static final int DIMEN_1017PX = 0x7f0703f9;

		public static final int DIMEN_1018PX = 0x7f0703fa;

		public static final int DIMEN_1019PX = 0x7f0703fb;

		public static final int DIMEN_101PX = 0x7f070065;

		public static final int DIMEN_1020PX = 0x7f0703fc;

		public static final int DIMEN_1021PX = 0x7f0703fd;

		public static final int DIMEN_1022PX = 0x7f0703fe;

		public static final int DIMEN_1023PX = 0x7f0703ff;

		public static final int DIMEN_1024PX = 0x7f070400;

		public static final int DIMEN_1025PX = 0x7f070401;

		public static final int DIMEN_1026PX = 0x7f070402;

		public static final int DIMEN_1027PX = 0x7f070403;

		public static final int DIMEN_1028PX = 0x7f070404;

		public static final int DIMEN_1029PX = 0x7f070405;

		public static final int DIMEN_102PX = 0x7f070066;

		public static final int DIMEN_1030PX = 0x7f070406;

		public static final int DIMEN_1031PX = 0x7f070407;

		public static final int DIMEN_1032PX = 0x7f070408;

		public static final int DIMEN_1033PX = 0x7f070409;

		public static final int DIMEN_1034PX = 0x7f07040a;

		public static final int DIMEN_1035PX = 0x7f07040b;

		public static final int DIMEN_1036PX = 0x7f07040c;

		public static final int DIMEN_1037PX = 0x7f07040d;

		public static final int DIMEN_1038PX = 0x7f07040e;

		public static final int DIMEN_1039PX = 0x7f07040f;

		public static final int DIMEN_103PX = 0x7f070067;

		public static final int DIMEN_1040PX = 0x7f070410;

		public static final int DIMEN_1041PX = 0x7f070411;

		public static final int DIMEN_1042PX = 0x7f070412;

		public static final int DIMEN_1043PX = 0x7f070413;

		public static final int DIMEN_1044PX = 0x7f070414;

		public static final int DIMEN_1045PX = 0x7f070415;

		public static final int DIMEN_1046PX = 0x7f070416;

		public static final int DIMEN_1047PX = 0x7f070417;

		public static final int DIMEN_1048PX = 0x7f070418;

		public static final int DIMEN_1049PX = 0x7f070419;

		public static final int DIMEN_104PX = 0x7f070068;

		public static final int DIMEN_1050PX = 0x7f07041a;

		public static final int DIMEN_1051PX = 0x7f07041b;

		public static final int DIMEN_1052PX = 0x7f07041c;

		public static final int DIMEN_1053PX = 0x7f07041d;

		public static final int DIMEN_1054PX = 0x7f07041e;

		public static final int DIMEN_1055PX = 0x7f07041f;

		public static final int DIMEN_1056PX = 0x7f070420;

		public static final int DIMEN_1057PX = 0x7f070421;

		public static final int DIMEN_1058PX = 0x7f070422;

		public static final int DIMEN_1059PX = 0x7f070423;

		public static final int DIMEN_105PX = 0x7f070069;

		public static final int DIMEN_1060PX = 0x7f070424;

		public static final int DIMEN_1061PX = 0x7f070425;

		public static final int DIMEN_1062PX = 0x7f070426;

		public static final int DIMEN_1063PX = 0x7f070427;

		public static final int DIMEN_1064PX = 0x7f070428;

		public static final int DIMEN_1065PX = 0x7f070429;

		public static final int DIMEN_1066PX = 0x7f07042a;

		public static final int DIMEN_1067PX = 0x7f07042b;

		public static final int DIMEN_1068PX = 0x7f07042c;

		public static final int DIMEN_1069PX = 0x7f07042d;

		public static final int DIMEN_106PX = 0x7f07006a;

		public static final int DIMEN_1070PX = 0x7f07042e;

		public static final int DIMEN_1071PX = 0x7f07042f;

		public static final int DIMEN_1072PX = 0x7f070430;

		public static final int DIMEN_1073PX = 0x7f070431;

		public static final int DIMEN_1074PX = 0x7f070432;

		public static final int DIMEN_1075PX = 0x7f070433;

		public static final int DIMEN_1076PX = 0x7f070434;

		public static final int DIMEN_1077PX = 0x7f070435;

		public static final int DIMEN_1078PX = 0x7f070436;

		public static final int DIMEN_1079PX = 0x7f070437;

		public static final int DIMEN_107PX = 0x7f07006b;

		public static final int DIMEN_1080PX = 0x7f070438;

		public static final int DIMEN_1081PX = 0x7f070439;

		public static final int DIMEN_1082PX = 0x7f07043a;

		public static final int DIMEN_1083PX = 0x7f07043b;

		public static final int DIMEN_1084PX = 0x7f07043c;

		public static final int DIMEN_1085PX = 0x7f07043d;

		public static final int DIMEN_1086PX = 0x7f07043e;

		public static final int DIMEN_1087PX = 0x7f07043f;

		public static final int DIMEN_1088PX = 0x7f070440;

		public static final int DIMEN_1089PX = 0x7f070441;

		public static final int DIMEN_108PX = 0x7f07006c;

		public static final int DIMEN_1090PX = 0x7f070442;

		public static final int DIMEN_1091PX = 0x7f070443;

		public static final int DIMEN_1092PX = 0x7f070444;

		public static final int DIMEN_1093PX = 0x7f070445;

		public static final int DIMEN_1094PX = 0x7f070446;

		public static final int DIMEN_1095PX = 0x7f070447;

		public static final int DIMEN_1096PX = 0x7f070448;

		public static final int DIMEN_1097PX = 0x7f070449;

		public static final int DIMEN_1098PX = 0x7f07044a;

		public static final int DIMEN_1099PX = 0x7f07044b;

		public static final int DIMEN_109PX = 0x7f07006d;

		public static final int DIMEN_10PX = 0x7f07000a;

		public static final int DIMEN_1100PX = 0x7f07044c;

		public static final int DIMEN_1101PX = 0x7f07044d;

		public static final int DIMEN_1102PX = 0x7f07044e;

		public static final int DIMEN_1103PX = 0x7f07044f;

		public static final int DIMEN_1104PX = 0x7f070450;

		public static final int DIMEN_1105PX = 0x7f070451;

		public static final int DIMEN_1106PX = 0x7f070452;

		public static final int DIMEN_1107PX = 0x7f070453;

		public static final int DIMEN_1108PX = 0x7f070454;

		public static final int DIMEN_1109PX = 0x7f070455;

		public static final int DIMEN_110PX = 0x7f07006e;

		public static final int DIMEN_1110PX = 0x7f070456;

		public static final int DIMEN_1111PX = 0x7f070457;

		public static final int DIMEN_1112PX = 0x7f070458;

		public static final int DIMEN_1113PX = 0x7f070459;

		public static final int DIMEN_1114PX = 0x7f07045a;

		public static final int DIMEN_1115PX = 0x7f07045b;

		public static final int DIMEN_1116PX = 0x7f07045c;

		public static final int DIMEN_1117PX = 0x7f07045d;

		public static final int DIMEN_1118PX = 0x7f07045e;

		public static final int DIMEN_1119PX = 0x7f07045f;

		public static final int DIMEN_111PX = 0x7f07006f;

		public static final int DIMEN_1120PX = 0x7f070460;

		public static final int DIMEN_1121PX = 0x7f070461;

		public static final int DIMEN_1122PX = 0x7f070462;

		public static final int DIMEN_1123PX = 0x7f070463;

		public static final int DIMEN_1124PX = 0x7f070464;

		public static final int DIMEN_1125PX = 0x7f070465;

		public static final int DIMEN_1126PX = 0x7f070466;

		public static final int DIMEN_1127PX = 0x7f070467;

		public static final int DIMEN_1128PX = 0x7f070468;

		public static final int DIMEN_1129PX = 0x7f070469;

		public static final int DIMEN_112PX = 0x7f070070;

		public static final int DIMEN_1130PX = 0x7f07046a;

		public static final int DIMEN_1131PX = 0x7f07046b;

		public static final int DIMEN_1132PX = 0x7f07046c;

		public static final int DIMEN_1133PX = 0x7f07046d;

		public static final int DIMEN_1134PX = 0x7f07046e;

		public static final int DIMEN_1135PX = 0x7f07046f;

		public static final int DIMEN_1136PX = 0x7f070470;

		public static final int DIMEN_1137PX = 0x7f070471;

		public static final int DIMEN_1138PX = 0x7f070472;

		public static final int DIMEN_1139PX = 0x7f070473;

		public static final int DIMEN_113PX = 0x7f070071;

		public static final int DIMEN_1140PX = 0x7f070474;

		public static final int DIMEN_1141PX = 0x7f070475;

		public static final int DIMEN_1142PX = 0x7f070476;

		public static final int DIMEN_1143PX = 0x7f070477;

		public static final int DIMEN_1144PX = 0x7f070478;

		public static final int DIMEN_1145PX = 0x7f070479;

		public static final int DIMEN_1146PX = 0x7f07047a;

		public static final int DIMEN_1147PX = 0x7f07047b;

		public static final int DIMEN_1148PX = 0x7f07047c;

		public static final int DIMEN_1149PX = 0x7f07047d;

		public static final int DIMEN_114PX = 0x7f070072;

		public static final int DIMEN_1150PX = 0x7f07047e;

		public static final int DIMEN_1151PX = 0x7f07047f;

		public static final int DIMEN_1152PX = 0x7f070480;

		public static final int DIMEN_1153PX = 0x7f070481;

		public static final int DIMEN_1154PX = 0x7f070482;

		public static final int DIMEN_1155PX = 0x7f070483;

		public static final int DIMEN_1156PX = 0x7f070484;

		public static final int DIMEN_1157PX = 0x7f070485;

		public static final int DIMEN_1158PX = 0x7f070486;

		public static final int DIMEN_1159PX = 0x7f070487;

		public static final int DIMEN_115PX = 0x7f070073;

		public static final int DIMEN_1160PX = 0x7f070488;

		public static final int DIMEN_1161PX = 0x7f070489;

		public static final int DIMEN_1162PX = 0x7f07048a;

		public static final int DIMEN_1163PX = 0x7f07048b;

		public static final int DIMEN_1164PX = 0x7f07048c;

		public static final int DIMEN_1165PX = 0x7f07048d;

		public static final int DIMEN_1166PX = 0x7f07048e;

		public static final int DIMEN_1167PX = 0x7f07048f;

		public static final int DIMEN_1168PX = 0x7f070490;

		public static final int DIMEN_1169PX = 0x7f070491;

		public static final int DIMEN_116PX = 0x7f070074;

		public static final int DIMEN_1170PX = 0x7f070492;

		public static final int DIMEN_1171PX = 0x7f070493;

		public static final int DIMEN_1172PX = 0x7f070494;

		public static final int DIMEN_1173PX = 0x7f070495;

		public static final int DIMEN_1174PX = 0x7f070496;

		public static final int DIMEN_1175PX = 0x7f070497;

		public static final int DIMEN_1176PX = 0x7f070498;

		public static final int DIMEN_1177PX = 0x7f070499;

		public static final int DIMEN_1178PX = 0x7f07049a;

		public static final int DIMEN_1179PX = 0x7f07049b;

		public static final int DIMEN_117PX = 0x7f070075;

		public static final int DIMEN_1180PX = 0x7f07049c;

		public static final int DIMEN_1181PX = 0x7f07049d;

		public static final int DIMEN_1182PX = 0x7f07049e;

		public static final int DIMEN_1183PX = 0x7f07049f;

		public static final int DIMEN_1184PX = 0x7f0704a0;

		public static final int DIMEN_1185PX = 0x7f0704a1;

		public static final int DIMEN_1186PX = 0x7f0704a2;

		public static final int DIMEN_1187PX = 0x7f0704a3;

		public static final int DIMEN_1188PX = 0x7f0704a4;

		public static final int DIMEN_1189PX = 0x7f0704a5;

		public static final int DIMEN_118PX = 0x7f070076;

		public static final int DIMEN_1190PX = 0x7f0704a6;

		public static final int DIMEN_1191PX = 0x7f0704a7;

		public static final int DIMEN_1192PX = 0x7f0704a8;

		public static final int DIMEN_1193PX = 0x7f0704a9;

		public static final int DIMEN_1194PX = 0x7f0704aa;

		public static final int DIMEN_1195PX = 0x7f0704ab;

		public static final int DIMEN_1196PX = 0x7f0704ac;

		public static final int DIMEN_1197PX = 0x7f0704ad;

		public static final int DIMEN_1198PX = 0x7f0704ae;

		public static final int DIMEN_1199PX = 0x7f0704af;

		public static final int DIMEN_119PX = 0x7f070077;

		public static final int DIMEN_11PX = 0x7f07000b;

		public static final int DIMEN_1200PX = 0x7f0704b0;

		public static final int DIMEN_1201PX = 0x7f0704b1;

		public static final int DIMEN_1202PX = 0x7f0704b2;

		public static final int DIMEN_1203PX = 0x7f0704b3;

		public static final int DIMEN_1204PX = 0x7f0704b4;

		public static final int DIMEN_1205PX = 0x7f0704b5;

		public static final int DIMEN_1206PX = 0x7f0704b6;

		public static final int DIMEN_1207PX = 0x7f0704b7;

		public static final int DIMEN_1208PX = 0x7f0704b8;

		public static final int DIMEN_1209PX = 0x7f0704b9;

		public static final int DIMEN_120PX = 0x7f070078;

		public static final int DIMEN_1210PX = 0x7f0704ba;

		public static final int DIMEN_1211PX = 0x7f0704bb;

		public static final int DIMEN_1212PX = 0x7f0704bc;

		public static final int DIMEN_1213PX = 0x7f0704bd;

		public static final int DIMEN_1214PX = 0x7f0704be;

		public static final int DIMEN_1215PX = 0x7f0704bf;

		public static final int DIMEN_1216PX = 0x7f0704c0;

		public static final int DIMEN_1217PX = 0x7f0704c1;

		public static final int DIMEN_1218PX = 0x7f0704c2;

		public static final int DIMEN_1219PX = 0x7f0704c3;

		public static final int DIMEN_121PX = 0x7f070079;

		public static final int DIMEN_1220PX = 0x7f0704c4;

		public static final int DIMEN_1221PX = 0x7f0704c5;

		public static final int DIMEN_1222PX = 0x7f0704c6;

		public static final int DIMEN_1223PX = 0x7f0704c7;

		public static final int DIMEN_1224PX = 0x7f0704c8;

		public static final int DIMEN_1225PX = 0x7f0704c9;

		public static final int DIMEN_1226PX = 0x7f0704ca;

		public static final int DIMEN_1227PX = 0x7f0704cb;

		public static final int DIMEN_1228PX = 0x7f0704cc;

		public static final int DIMEN_1229PX = 0x7f0704cd;

		public static final int DIMEN_122PX = 0x7f07007a;

		public static final int DIMEN_1230PX = 0x7f0704ce;

		public static final int DIMEN_1231PX = 0x7f0704cf;

		public static final int DIMEN_1232PX = 0x7f0704d0;

		public static final int DIMEN_1233PX = 0x7f0704d1;

		public static final int DIMEN_1234PX = 0x7f0704d2;

		public static final int DIMEN_1235PX = 0x7f0704d3;

		public static final int DIMEN_1236PX = 0x7f0704d4;

		public static final int DIMEN_1237PX = 0x7f0704d5;

		public static final int DIMEN_1238PX = 0x7f0704d6;

		public static final int DIMEN_1239PX = 0x7f0704d7;

		public static final int DIMEN_123PX = 0x7f07007b;

		public static final int DIMEN_1240PX = 0x7f0704d8;

		public static final int DIMEN_1241PX = 0x7f0704d9;

		public static final int DIMEN_1242PX = 0x7f0704da;

		public static final int DIMEN_1243PX = 0x7f0704db;

		public static final int DIMEN_1244PX = 0x7f0704dc;

		public static final int DIMEN_1245PX = 0x7f0704dd;

		public static final int DIMEN_1246PX = 0x7f0704de;

		public static final int DIMEN_1247PX = 0x7f0704df;

		public static final int DIMEN_1248PX = 0x7f0704e0;

		public static final int DIMEN_1249PX = 0x7f0704e1;

		public static final int DIMEN_124PX = 0x7f07007c;

		public static final int DIMEN_1250PX = 0x7f0704e2;

		public static final int DIMEN_1251PX = 0x7f0704e3;

		public static final int DIMEN_1252PX = 0x7f0704e4;

		public static final int DIMEN_1253PX = 0x7f0704e5;

		public static final int DIMEN_1254PX = 0x7f0704e6;

		public static final int DIMEN_1255PX = 0x7f0704e7;

		public static final int DIMEN_1256PX = 0x7f0704e8;

		public static final int DIMEN_1257PX = 0x7f0704e9;

		public static final int DIMEN_1258PX = 0x7f0704ea;

		public static final int DIMEN_1259PX = 0x7f0704eb;

		public static final int DIMEN_125PX = 0x7f07007d;

		public static final int DIMEN_1260PX = 0x7f0704ec;

		public static final int DIMEN_1261PX = 0x7f0704ed;

		public static final int DIMEN_1262PX = 0x7f0704ee;

		public static final int DIMEN_1263PX = 0x7f0704ef;

		public static final int DIMEN_1264PX = 0x7f0704f0;

		public static final int DIMEN_1265PX = 0x7f0704f1;

		public static final int DIMEN_1266PX = 0x7f0704f2;

		public static final int DIMEN_1267PX = 0x7f0704f3;

		public static final int DIMEN_1268PX = 0x7f0704f4;

		public static final int DIMEN_1269PX = 0x7f0704f5;

		public static final int DIMEN_126PX = 0x7f07007e;

		public static final int DIMEN_1270PX = 0x7f0704f6;

		public static final int DIMEN_1271PX = 0x7f0704f7;

		public static final int DIMEN_1272PX = 0x7f0704f8;

		public static final int DIMEN_1273PX = 0x7f0704f9;

		public static final int DIMEN_1274PX = 0x7f0704fa;

		public static final int DIMEN_1275PX = 0x7f0704fb;

		public static final int DIMEN_1276PX = 0x7f0704fc;

		public static final int DIMEN_1277PX = 0x7f0704fd;

		public static final int DIMEN_1278PX = 0x7f0704fe;

		public static final int DIMEN_1279PX = 0x7f0704ff;

		public static final int DIMEN_127PX = 0x7f07007f;

		public static final int DIMEN_1280PX = 0x7f070500;

		public static final int DIMEN_1281PX = 0x7f070501;

		public static final int DIMEN_1282PX = 0x7f070502;

		public static final int DIMEN_1283PX = 0x7f070503;

		public static final int DIMEN_1284PX = 0x7f070504;

		public static final int DIMEN_1285PX = 0x7f070505;

		public static final int DIMEN_1286PX = 0x7f070506;

		public static final int DIMEN_1287PX = 0x7f070507;

		public static final int DIMEN_1288PX = 0x7f070508;

		public static final int DIMEN_1289PX = 0x7f070509;

		public static final int DIMEN_128PX = 0x7f070080;

		public static final int DIMEN_1290PX = 0x7f07050a;

		public static final int DIMEN_1291PX = 0x7f07050b;

		public static final int DIMEN_1292PX = 0x7f07050c;

		public static final int DIMEN_1293PX = 0x7f07050d;

		public static final int DIMEN_1294PX = 0x7f07050e;

		public static final int DIMEN_1295PX = 0x7f07050f;

		public static final int DIMEN_1296PX = 0x7f070510;

		public static final int DIMEN_1297PX = 0x7f070511;

		public static final int DIMEN_1298PX = 0x7f070512;

		public static final int DIMEN_1299PX = 0x7f070513;

		public static final int DIMEN_129PX = 0x7f070081;

		public static final int DIMEN_12PX = 0x7f07000c;

		public static final int DIMEN_1300PX = 0x7f070514;

		public static final int DIMEN_1301PX = 0x7f070515;

		public static final int DIMEN_1302PX = 0x7f070516;

		public static final int DIMEN_1303PX = 0x7f070517;

		public static final int DIMEN_1304PX = 0x7f070518;

		public static final int DIMEN_1305PX = 0x7f070519;

		public static final int DIMEN_1306PX = 0x7f07051a;

		public static final int DIMEN_1307PX = 0x7f07051b;

		public static final int DIMEN_1308PX = 0x7f07051c;

		public static final int DIMEN_1309PX = 0x7f07051d;

		public static final int DIMEN_130PX = 0x7f070082;

		public static final int DIMEN_1310PX = 0x7f07051e;

		public static final int DIMEN_1311PX = 0x7f07051f;

		public static final int DIMEN_1312PX = 0x7f070520;

		public static final int DIMEN_1313PX = 0x7f070521;

		public static final int DIMEN_1314PX = 0x7f070522;

		public static final int DIMEN_1315PX = 0x7f070523;

		public static final int DIMEN_1316PX = 0x7f070524;

		public static final int DIMEN_1317PX = 0x7f070525;

		public static final int DIMEN_1318PX = 0x7f070526;

		public static final int DIMEN_1319PX = 0x7f070527;

		public static final int DIMEN_131PX = 0x7f070083;

		public static final int DIMEN_1320PX = 0x7f070528;

		public static final int DIMEN_1321PX = 0x7f070529;

		public static final int DIMEN_1322PX = 0x7f07052a;

		public static final int DIMEN_1323PX = 0x7f07052b;

		public static final int DIMEN_1324PX = 0x7f07052c;

		public static final int DIMEN_1325PX = 0x7f07052d;

		public static final int DIMEN_1326PX = 0x7f07052e;

		public static final int DIMEN_1327PX = 0x7f07052f;

		public static final int DIMEN_1328PX = 0x7f070530;

		public static final int DIMEN_1329PX = 0x7f070531;

		public static final int DIMEN_132PX = 0x7f070084;

		public static final int DIMEN_1330PX = 0x7f070532;

		public static final int DIMEN_1331PX = 0x7f070533;

		public static final int DIMEN_1332PX = 0x7f070534;

		public static final int DIMEN_1333PX = 0x7f070535;

		public static final int DIMEN_1334PX = 0x7f070536;

		public static final int DIMEN_1335PX = 0x7f070537;

		public static final int DIMEN_1336PX = 0x7f070538;

		public static final int DIMEN_1337PX = 0x7f070539;

		public static final int DIMEN_1338PX = 0x7f07053a;

		public static final int DIMEN_1339PX = 0x7f07053b;

		public static final int DIMEN_133PX = 0x7f070085;

		public static final int DIMEN_1340PX = 0x7f07053c;

		public static final int DIMEN_1341PX = 0x7f07053d;

		public static final int DIMEN_1342PX = 0x7f07053e;

		public static final int DIMEN_1343PX = 0x7f07053f;

		public static final int DIMEN_1344PX = 0x7f070540;

		public static final int DIMEN_1345PX = 0x7f070541;

		public static final int DIMEN_1346PX = 0x7f070542;

		public static final int DIMEN_1347PX = 0x7f070543;

		public static final int DIMEN_1348PX = 0x7f070544;

		public static final int DIMEN_1349PX = 0x7f070545;

		public static final int DIMEN_134PX = 0x7f070086;

		public static final int DIMEN_1350PX = 0x7f070546;

		public static final int DIMEN_1351PX = 0x7f070547;

		public static final int DIMEN_1352PX = 0x7f070548;

		public static final int DIMEN_1353PX = 0x7f070549;

		public static final int DIMEN_1354PX = 0x7f07054a;

		public static final int DIMEN_1355PX = 0x7f07054b;

		public static final int DIMEN_1356PX = 0x7f07054c;

		public static final int DIMEN_1357PX = 0x7f07054d;

		public static final int DIMEN_1358PX = 0x7f07054e;

		public static final int DIMEN_1359PX = 0x7f07054f;

		public static final int DIMEN_135PX = 0x7f070087;

		public static final int DIMEN_1360PX = 0x7f070550;

		public static final int DIMEN_1361PX = 0x7f070551;

		public static final int DIMEN_1362PX = 0x7f070552;

		public static final int DIMEN_1363PX = 0x7f070553;

		public static final int DIMEN_1364PX = 0x7f070554;

		public static final int DIMEN_1365PX = 0x7f070555;

		public static final int DIMEN_1366PX = 0x7f070556;

		public static final int DIMEN_1367PX = 0x7f070557;

		public static final int DIMEN_1368PX = 0x7f070558;

		public static final int DIMEN_1369PX = 0x7f070559;

		public static final int DIMEN_136PX = 0x7f070088;

		public static final int DIMEN_1370PX = 0x7f07055a;

		public static final int DIMEN_1371PX = 0x7f07055b;

		public static final int DIMEN_1372PX = 0x7f07055c;

		public static final int DIMEN_1373PX = 0x7f07055d;

		public static final int DIMEN_1374PX = 0x7f07055e;

		public static final int DIMEN_1375PX = 0x7f07055f;

		public static final int DIMEN_1376PX = 0x7f070560;

		public static final int DIMEN_1377PX = 0x7f070561;

		public static final int DIMEN_1378PX = 0x7f070562;

		public static final int DIMEN_1379PX = 0x7f070563;

		public static final int DIMEN_137PX = 0x7f070089;

		public static final int DIMEN_1380PX = 0x7f070564;

		public static final int DIMEN_1381PX = 0x7f070565;

		public static final int DIMEN_1382PX = 0x7f070566;

		public static final int DIMEN_1383PX = 0x7f070567;

		public static final int DIMEN_1384PX = 0x7f070568;

		public static final int DIMEN_1385PX = 0x7f070569;

		public static final int DIMEN_1386PX = 0x7f07056a;

		public static final int DIMEN_1387PX = 0x7f07056b;

		public static final int DIMEN_1388PX = 0x7f07056c;

		public static final int DIMEN_1389PX = 0x7f07056d;

		public static final int DIMEN_138PX = 0x7f07008a;

		public static final int DIMEN_1390PX = 0x7f07056e;

		public static final int DIMEN_1391PX = 0x7f07056f;

		public static final int DIMEN_1392PX = 0x7f070570;

		public static final int DIMEN_1393PX = 0x7f070571;

		public static final int DIMEN_1394PX = 0x7f070572;

		public static final int DIMEN_1395PX = 0x7f070573;

		public static final int DIMEN_1396PX = 0x7f070574;

		public static final int DIMEN_1397PX = 0x7f070575;

		public static final int DIMEN_1398PX = 0x7f070576;

		public static final int DIMEN_1399PX = 0x7f070577;

		public static final int DIMEN_139PX = 0x7f07008b;

		public static final int DIMEN_13PX = 0x7f07000d;

		public static final int DIMEN_1400PX = 0x7f070578;

		public static final int DIMEN_140PX = 0x7f07008c;

		public static final int DIMEN_141PX = 0x7f07008d;

		public static final int DIMEN_142PX = 0x7f07008e;

		public static final int DIMEN_143PX = 0x7f07008f;

		public static final int DIMEN_144PX = 0x7f070090;

		public static final int DIMEN_145PX = 0x7f070091;

		public static final int DIMEN_146PX = 0x7f070092;

		public static final int DIMEN_147PX = 0x7f070093;

		public static final int DIMEN_148PX = 0x7f070094;

		public static final int DIMEN_149PX = 0x7f070095;

		public static final int DIMEN_14PX = 0x7f07000e;

		public static final int DIMEN_150PX = 0x7f070096;

		public static final int DIMEN_151PX = 0x7f070097;

		public static final int DIMEN_152PX = 0x7f070098;

		public static final int DIMEN_153PX = 0x7f070099;

		public static final int DIMEN_154PX = 0x7f07009a;

		public static final int DIMEN_155PX = 0x7f07009b;

		public static final int DIMEN_156PX = 0x7f07009c;

		public static final int DIMEN_157PX = 0x7f07009d;

		public static final int DIMEN_158PX = 0x7f07009e;

		public static final int DIMEN_159PX = 0x7f07009f;

		public static final int DIMEN_15PX = 0x7f07000f;

		public static final int DIMEN_160PX = 0x7f0700a0;

		public static final int DIMEN_161PX = 0x7f0700a1;

		public static final int DIMEN_162PX = 0x7f0700a2;

		public static final int DIMEN_163PX = 0x7f0700a3;

		public static final int DIMEN_164PX = 0x7f0700a4;

		public static final int DIMEN_165PX = 0x7f0700a5;

		public static final int DIMEN_166PX = 0x7f0700a6;

		public static final int DIMEN_167PX = 0x7f0700a7;

		public static final int DIMEN_168PX = 0x7f0700a8;

		public static final int DIMEN_169PX = 0x7f0700a9;

		public static final int DIMEN_16PX = 0x7f070010;

		public static final int DIMEN_170PX = 0x7f0700aa;

		public static final int DIMEN_171PX = 0x7f0700ab;

		public static final int DIMEN_172PX = 0x7f0700ac;

		public static final int DIMEN_173PX = 0x7f0700ad;

		public static final int DIMEN_174PX = 0x7f0700ae;

		public static final int DIMEN_175PX = 0x7f0700af;

		public static final int DIMEN_176PX = 0x7f0700b0;

		public static final int DIMEN_177PX = 0x7f0700b1;

		public static final int DIMEN_178PX = 0x7f0700b2;

		public static final int DIMEN_179PX = 0x7f0700b3;

		public static final int DIMEN_17PX = 0x7f070011;

		public static final int DIMEN_180PX = 0x7f0700b4;

		public static final int DIMEN_181PX = 0x7f0700b5;

		public static final int DIMEN_182PX = 0x7f0700b6;

		public static final int DIMEN_183PX = 0x7f0700b7;

		public static final int DIMEN_184PX = 0x7f0700b8;

		public static final int DIMEN_185PX = 0x7f0700b9;

		public static final int DIMEN_186PX = 0x7f0700ba;

		public static final int DIMEN_187PX = 0x7f0700bb;

		public static final int DIMEN_188PX = 0x7f0700bc;

		public static final int DIMEN_189PX = 0x7f0700bd;

		public static final int DIMEN_18PX = 0x7f070012;

		public static final int DIMEN_190PX = 0x7f0700be;

		public static final int DIMEN_191PX = 0x7f0700bf;

		public static final int DIMEN_192PX = 0x7f0700c0;

		public static final int DIMEN_193PX = 0x7f0700c1;

		public static final int DIMEN_194PX = 0x7f0700c2;

		public static final int DIMEN_195PX = 0x7f0700c3;

		public static final int DIMEN_196PX = 0x7f0700c4;

		public static final int DIMEN_197PX = 0x7f0700c5;

		public static final int DIMEN_198PX = 0x7f0700c6;

		public static final int DIMEN_199PX = 0x7f0700c7;

		public static final int DIMEN_19PX = 0x7f070013;

		public static final int DIMEN_1PX = 0x7f070001;

		public static final int DIMEN_1_5PX = 0x7f07057b;

		public static final int DIMEN_200PX = 0x7f0700c8;

		public static final int DIMEN_201PX = 0x7f0700c9;

		public static final int DIMEN_202PX = 0x7f0700ca;

		public static final int DIMEN_203PX = 0x7f0700cb;

		public static final int DIMEN_204PX = 0x7f0700cc;

		public static final int DIMEN_205PX = 0x7f0700cd;

		public static final int DIMEN_206PX = 0x7f0700ce;

		public static final int DIMEN_207PX = 0x7f0700cf;

		public static final int DIMEN_208PX = 0x7f0700d0;

		public static final int DIMEN_209PX = 0x7f0700d1;

		public static final int DIMEN_20PX = 0x7f070014;

		public static final int DIMEN_210PX = 0x7f0700d2;

		public static final int DIMEN_211PX = 0x7f0700d3;

		public static final int DIMEN_212PX = 0x7f0700d4;

		public static final int DIMEN_213PX = 0x7f0700d5;

		public static final int DIMEN_214PX = 0x7f0700d6;

		public static final int DIMEN_215PX = 0x7f0700d7;

		public static final int DIMEN_216PX = 0x7f0700d8;

		public static final int DIMEN_217PX = 0x7f0700d9;

		public static final int DIMEN_218PX = 0x7f0700da;

		public static final int DIMEN_219PX = 0x7f0700db;

		public static final int DIMEN_21PX = 0x7f070015;

		public static final int DIMEN_220PX = 0x7f0700dc;

		public static final int DIMEN_221PX = 0x7f0700dd;

		public static final int DIMEN_222PX = 0x7f0700de;

		public static final int DIMEN_223PX = 0x7f0700df;

		public static final int DIMEN_224PX = 0x7f0700e0;

		public static final int DIMEN_225PX = 0x7f0700e1;

		public static final int DIMEN_226PX = 0x7f0700e2;

		public static final int DIMEN_227PX = 0x7f0700e3;

		public static final int DIMEN_228PX = 0x7f0700e4;

		public static final int DIMEN_229PX = 0x7f0700e5;

		public static final int DIMEN_22PX = 0x7f070016;

		public static final int DIMEN_230PX = 0x7f0700e6;

		public static final int DIMEN_231PX = 0x7f0700e7;

		public static final int DIMEN_232PX = 0x7f0700e8;

		public static final int DIMEN_233PX = 0x7f0700e9;

		public static final int DIMEN_234PX = 0x7f0700ea;

		public static final int DIMEN_235PX = 0x7f0700eb;

		public static final int DIMEN_236PX = 0x7f0700ec;

		public static final int DIMEN_237PX = 0x7f0700ed;

		public static final int DIMEN_238PX = 0x7f0700ee;

		public static final int DIMEN_239PX = 0x7f0700ef;

		public static final int DIMEN_23PX = 0x7f070017;

		public static final int DIMEN_240PX = 0x7f0700f0;

		public static final int DIMEN_241PX = 0x7f0700f1;

		public static final int DIMEN_242PX = 0x7f0700f2;

		public static final int DIMEN_243PX = 0x7f0700f3;

		public static final int DIMEN_244PX = 0x7f0700f4;

		public static final int DIMEN_245PX = 0x7f0700f5;

		public static final int DIMEN_246PX = 0x7f0700f6;

		public static final int DIMEN_247PX = 0x7f0700f7;

		public static final int DIMEN_248PX = 0x7f0700f8;

		public static final int DIMEN_249PX = 0x7f0700f9;

		public static final int DIMEN_24PX = 0x7f070018;

		public static final int DIMEN_250PX = 0x7f0700fa;

		public static final int DIMEN_251PX = 0x7f0700fb;

		public static final int DIMEN_252PX = 0x7f0700fc;

		public static final int DIMEN_253PX = 0x7f0700fd;

		public static final int DIMEN_254PX = 0x7f0700fe;

		public static final int DIMEN_255PX = 0x7f0700ff;

		public static final int DIMEN_256PX = 0x7f070100;

		public static final int DIMEN_257PX = 0x7f070101;

		public static final int DIMEN_258PX = 0x7f070102;

		public static final int DIMEN_259PX = 0x7f070103;

		public static final int DIMEN_25PX = 0x7f070019;

		public static final int DIMEN_260PX = 0x7f070104;

		public static final int DIMEN_261PX = 0x7f070105;

		public static final int DIMEN_262PX = 0x7f070106;

		public static final int DIMEN_263PX = 0x7f070107;

		public static final int DIMEN_264PX = 0x7f070108;

		public static final int DIMEN_265PX = 0x7f070109;

		public static final int DIMEN_266PX = 0x7f07010a;

		public static final int DIMEN_267PX = 0x7f07010b;

		public static final int DIMEN_268PX = 0x7f07010c;

		public static final int DIMEN_269PX = 0x7f07010d;

		public static final int DIMEN_26PX = 0x7f07001a;

		public static final int DIMEN_270PX = 0x7f07010e;

		public static final int DIMEN_271PX = 0x7f07010f;

		public static final int DIMEN_272PX = 0x7f070110;

		public static final int DIMEN_273PX = 0x7f070111;

		public static final int DIMEN_274PX = 0x7f070112;

		public static final int DIMEN_275PX = 0x7f070113;

		public static final int DIMEN_276PX = 0x7f070114;

		public static final int DIMEN_277PX = 0x7f070115;

		public static final int DIMEN_278PX = 0x7f070116;

		public static final int DIMEN_279PX = 0x7f070117;

		public static final int DIMEN_27PX = 0x7f07001b;

		public static final int DIMEN_280PX = 0x7f070118;

		public static final int DIMEN_281PX = 0x7f070119;

		public static final int DIMEN_282PX = 0x7f07011a;

		public static final int DIMEN_283PX = 0x7f07011b;

		public static final int DIMEN_284PX = 0x7f07011c;

		public static final int DIMEN_285PX = 0x7f07011d;

		public static final int DIMEN_286PX = 0x7f07011e;

		public static final int DIMEN_287PX = 0x7f07011f;

		public static final int DIMEN_288PX = 0x7f070120;

		public static final int DIMEN_289PX = 0x7f070121;

		public static final int DIMEN_28PX = 0x7f07001c;

		public static final int DIMEN_290PX = 0x7f070122;

		public static final int DIMEN_291PX = 0x7f070123;

		public static final int DIMEN_292PX = 0x7f070124;

		public static final int DIMEN_293PX = 0x7f070125;

		public static final int DIMEN_294PX = 0x7f070126;

		public static final int DIMEN_295PX = 0x7f070127;

		public static final int DIMEN_296PX = 0x7f070128;

		public static final int DIMEN_297PX = 0x7f070129;

		public static final int DIMEN_298PX = 0x7f07012a;

		public static final int DIMEN_299PX = 0x7f07012b;

		public static final int DIMEN_29PX = 0x7f07001d;

		public static final int DIMEN_2PX = 0x7f070002;

		public static final int DIMEN_300PX = 0x7f07012c;

		public static final int DIMEN_301PX = 0x7f07012d;

		public static final int DIMEN_302PX = 0x7f07012e;

		public static final int DIMEN_303PX = 0x7f07012f;

		public static final int DIMEN_304PX = 0x7f070130;

		public static final int DIMEN_305PX = 0x7f070131;

		public static final int DIMEN_306PX = 0x7f070132;

		public static final int DIMEN_307PX = 0x7f070133;

		public static final int DIMEN_308PX = 0x7f070134;

		public static final int DIMEN_309PX = 0x7f070135;

		public static final int DIMEN_30PX = 0x7f07001e;

		public static final int DIMEN_310PX = 0x7f070136;

		public static final int DIMEN_311PX = 0x7f070137;

		public static final int DIMEN_312PX = 0x7f070138;

		public static final int DIMEN_313PX = 0x7f070139;

		public static final int DIMEN_314PX = 0x7f07013a;

		public static final int DIMEN_315PX = 0x7f07013b;

		public static final int DIMEN_316PX = 0x7f07013c;

		public static final int DIMEN_317PX = 0x7f07013d;

		public static final int DIMEN_318PX = 0x7f07013e;

		public static final int DIMEN_319PX = 0x7f07013f;

		public static final int DIMEN_31PX = 0x7f07001f;

		public static final int DIMEN_320PX = 0x7f070140;

		public static final int DIMEN_321PX = 0x7f070141;

		public static final int DIMEN_322PX = 0x7f070142;

		public static final int DIMEN_323PX = 0x7f070143;

		public static final int DIMEN_324PX = 0x7f070144;

		public static final int DIMEN_325PX = 0x7f070145;

		public static final int DIMEN_326PX = 0x7f070146;

		public static final int DIMEN_327PX = 0x7f070147;

		public static final int DIMEN_328PX = 0x7f070148;

		public static final int DIMEN_329PX = 0x7f070149;

		public static final int DIMEN_32PX = 0x7f070020;

		public static final int DIMEN_330PX = 0x7f07014a;

		public static final int DIMEN_331PX = 0x7f07014b;

		public static final int DIMEN_332PX = 0x7f07014c;

		public static final int DIMEN_333PX = 0x7f07014d;

		public static final int DIMEN_334PX = 0x7f07014e;

		public static final int DIMEN_335PX = 0x7f07014f;

		public static final int DIMEN_336PX = 0x7f070150;

		public static final int DIMEN_337PX = 0x7f070151;

		public static final int DIMEN_338PX = 0x7f070152;

		public static final int DIMEN_339PX = 0x7f070153;

		public static final int DIMEN_33PX = 0x7f070021;

		public static final int DIMEN_340PX = 0x7f070154;

		public static final int DIMEN_341PX = 0x7f070155;

		public static final int DIMEN_342PX = 0x7f070156;

		public static final int DIMEN_343PX = 0x7f070157;

		public static final int DIMEN_344PX = 0x7f070158;

		public static final int DIMEN_345PX = 0x7f070159;

		public static final int DIMEN_346PX = 0x7f07015a;

		public static final int DIMEN_347PX = 0x7f07015b;

		public static final int DIMEN_348PX = 0x7f07015c;

		public static final int DIMEN_349PX = 0x7f07015d;

		public static final int DIMEN_34PX = 0x7f070022;

		public static final int DIMEN_350PX = 0x7f07015e;

		public static final int DIMEN_351PX = 0x7f07015f;

		public static final int DIMEN_352PX = 0x7f070160;

		public static final int DIMEN_353PX = 0x7f070161;

		public static final int DIMEN_354PX = 0x7f070162;

		public static final int DIMEN_355PX = 0x7f070163;

		public static final int DIMEN_356PX = 0x7f070164;

		public static final int DIMEN_357PX = 0x7f070165;

		public static final int DIMEN_358PX = 0x7f070166;

		public static final int DIMEN_359PX = 0x7f070167;

		public static final int DIMEN_35PX = 0x7f070023;

		public static final int DIMEN_360PX = 0x7f070168;

		public static final int DIMEN_361PX = 0x7f070169;

		public static final int DIMEN_362PX = 0x7f07016a;

		public static final int DIMEN_363PX = 0x7f07016b;

		public static final int DIMEN_364PX = 0x7f07016c;

		public static final int DIMEN_365PX = 0x7f07016d;

		public static final int DIMEN_366PX = 0x7f07016e;

		public static final int DIMEN_367PX = 0x7f07016f;

		public static final int DIMEN_368PX = 0x7f070170;

		public static final int DIMEN_369PX = 0x7f070171;

		public static final int DIMEN_36PX = 0x7f070024;

		public static final int DIMEN_370PX = 0x7f070172;

		public static final int DIMEN_371PX = 0x7f070173;

		public static final int DIMEN_372PX = 0x7f070174;

		public static final int DIMEN_373PX = 0x7f070175;

		public static final int DIMEN_374PX = 0x7f070176;

		public static final int DIMEN_375PX = 0x7f070177;

		public static final int DIMEN_376PX = 0x7f070178;

		public static final int DIMEN_377PX = 0x7f070179;

		public static final int DIMEN_378PX = 0x7f07017a;

		public static final int DIMEN_379PX = 0x7f07017b;

		public static final int DIMEN_37PX = 0x7f070025;

		public static final int DIMEN_380PX = 0x7f07017c;

		public static final int DIMEN_381PX = 0x7f07017d;

		public static final int DIMEN_382PX = 0x7f07017e;

		public static final int DIMEN_383PX = 0x7f07017f;

		public static final int DIMEN_384PX = 0x7f070180;

		public static final int DIMEN_385PX = 0x7f070181;

		public static final int DIMEN_386PX = 0x7f070182;

		public static final int DIMEN_387PX = 0x7f070183;

		public static final int DIMEN_388PX = 0x7f070184;

		public static final int DIMEN_389PX = 0x7f070185;

		public static final int DIMEN_38PX = 0x7f070026;

		public static final int DIMEN_390PX = 0x7f070186;

		public static final int DIMEN_391PX = 0x7f070187;

		public static final int DIMEN_392PX = 0x7f070188;

		public static final int DIMEN_393PX = 0x7f070189;

		public static final int DIMEN_394PX = 0x7f07018a;

		public static final int DIMEN_395PX = 0x7f07018b;

		public static final int DIMEN_396PX = 0x7f07018c;

		public static final int DIMEN_397PX = 0x7f07018d;

		public static final int DIMEN_398PX = 0x7f07018e;

		public static final int DIMEN_399PX = 0x7f07018f;

		public static final int DIMEN_39PX = 0x7f070027;

		public static final int DIMEN_3PX = 0x7f070003;

		public static final int DIMEN_400PX = 0x7f070190;

		public static final int DIMEN_401PX = 0x7f070191;

		public static final int DIMEN_402PX = 0x7f070192;

		public static final int DIMEN_403PX = 0x7f070193;

		public static final int DIMEN_404PX = 0x7f070194;

		public static final int DIMEN_405PX = 0x7f070195;

		public static final int DIMEN_406PX = 0x7f070196;

		public static final int DIMEN_407PX = 0x7f070197;

		public static final int DIMEN_408PX = 0x7f070198;

		public static final int DIMEN_409PX = 0x7f070199;

		public static final int DIMEN_40PX = 0x7f070028;

		public static final int DIMEN_410PX = 0x7f07019a;

		public static final int DIMEN_411PX = 0x7f07019b;

		public static final int DIMEN_412PX = 0x7f07019c;

		public static final int DIMEN_413PX = 0x7f07019d;

		public static final int DIMEN_414PX = 0x7f07019e;

		public static final int DIMEN_415PX = 0x7f07019f;

		public static final int DIMEN_416PX = 0x7f0701a0;

		public static final int DIMEN_417PX = 0x7f0701a1;

		public static final int DIMEN_418PX = 0x7f0701a2;

		public static final int DIMEN_419PX = 0x7f0701a3;

		public static final int DIMEN_41PX = 0x7f070029;

		public static final int DIMEN_420PX = 0x7f0701a4;

		public static final int DIMEN_421PX = 0x7f0701a5;

		public static final int DIMEN_422PX = 0x7f0701a6;

		public static final int DIMEN_423PX = 0x7f0701a7;

		public static final int DIMEN_424PX = 0x7f0701a8;

		public static final int DIMEN_425PX = 0x7f0701a9;

		public static final int DIMEN_426PX = 0x7f0701aa;

		public static final int DIMEN_427PX = 0x7f0701ab;

		public static final int DIMEN_428PX = 0x7f0701ac;

		public static final int DIMEN_429PX = 0x7f0701ad;

		public static final int DIMEN_42PX = 0x7f07002a;

		public static final int DIMEN_430PX = 0x7f0701ae;

		public static final int DIMEN_431PX = 0x7f0701af;

		public static final int DIMEN_432PX = 0x7f0701b0;

		public static final int DIMEN_433PX = 0x7f0701b1;

		public static final int DIMEN_434PX = 0x7f0701b2;

		public static final int DIMEN_435PX = 0x7f0701b3;

		public static final int DIMEN_436PX = 0x7f0701b4;

		public static final int DIMEN_437PX = 0x7f0701b5;

		public static final int DIMEN_438PX = 0x7f0701b6;

		public static final int DIMEN_439PX = 0x7f0701b7;

		public static final int DIMEN_43PX = 0x7f07002b;

		public static final int DIMEN_440PX = 0x7f0701b8;

		public static final int DIMEN_441PX = 0x7f0701b9;

		public static final int DIMEN_442PX = 0x7f0701ba;

		public static final int DIMEN_443PX = 0x7f0701bb;

		public static final int DIMEN_444PX = 0x7f0701bc;

		public static final int DIMEN_445PX = 0x7f0701bd;

		public static final int DIMEN_446PX = 0x7f0701be;

		public static final int DIMEN_447PX = 0x7f0701bf;

		public static final int DIMEN_448PX = 0x7f0701c0;

		public static final int DIMEN_449PX = 0x7f0701c1;

		public static final int DIMEN_44PX = 0x7f07002c;

		public static final int DIMEN_450PX = 0x7f0701c2;

		public static final int DIMEN_451PX = 0x7f0701c3;

		public static final int DIMEN_452PX = 0x7f0701c4;

		public static final int DIMEN_453PX = 0x7f0701c5;

		public static final int DIMEN_454PX = 0x7f0701c6;

		public static final int DIMEN_455PX = 0x7f0701c7;

		public static final int DIMEN_456PX = 0x7f0701c8;

		public static final int DIMEN_457PX = 0x7f0701c9;

		public static final int DIMEN_458PX = 0x7f0701ca;

		public static final int DIMEN_459PX = 0x7f0701cb;

		public static final int DIMEN_45PX = 0x7f07002d;

		public static final int DIMEN_460PX = 0x7f0701cc;

		public static final int DIMEN_461PX = 0x7f0701cd;

		public static final int DIMEN_462PX = 0x7f0701ce;

		public static final int DIMEN_463PX = 0x7f0701cf;

		public static final int DIMEN_464PX = 0x7f0701d0;

		public static final int DIMEN_465PX = 0x7f0701d1;

		public static final int DIMEN_466PX = 0x7f0701d2;

		public static final int DIMEN_467PX = 0x7f0701d3;

		public static final int DIMEN_468PX = 0x7f0701d4;

		public static final int DIMEN_469PX = 0x7f0701d5;

		public static final int DIMEN_46PX = 0x7f07002e;

		public static final int DIMEN_470PX = 0x7f0701d6;

		public static final int DIMEN_471PX = 0x7f0701d7;

		public static final int DIMEN_472PX = 0x7f0701d8;

		public static final int DIMEN_473PX = 0x7f0701d9;

		public static final int DIMEN_474PX = 0x7f0701da;

		public static final int DIMEN_475PX = 0x7f0701db;

		public static final int DIMEN_476PX = 0x7f0701dc;

		public static final int DIMEN_477PX = 0x7f0701dd;

		public static final int DIMEN_478PX = 0x7f0701de;

		public static final int DIMEN_479PX = 0x7f0701df;

		public static final int DIMEN_47PX = 0x7f07002f;

		public static final int DIMEN_480PX = 0x7f0701e0;

		public static final int DIMEN_481PX = 0x7f0701e1;

		public static final int DIMEN_482PX = 0x7f0701e2;

		public static final int DIMEN_483PX = 0x7f0701e3;

		public static final int DIMEN_484PX = 0x7f0701e4;

		public static final int DIMEN_485PX = 0x7f0701e5;

		public static final int DIMEN_486PX = 0x7f0701e6;

		public static final int DIMEN_487PX = 0x7f0701e7;

		public static final int DIMEN_488PX = 0x7f0701e8;

		public static final int DIMEN_489PX = 0x7f0701e9;

		public static final int DIMEN_48PX = 0x7f070030;

		public static final int DIMEN_490PX = 0x7f0701ea;

		public static final int DIMEN_491PX = 0x7f0701eb;

		public static final int DIMEN_492PX = 0x7f0701ec;

		public static final int DIMEN_493PX = 0x7f0701ed;

		public static final int DIMEN_494PX = 0x7f0701ee;

		public static final int DIMEN_495PX = 0x7f0701ef;

		public static final int DIMEN_496PX = 0x7f0701f0;

		public static final int DIMEN_497PX = 0x7f0701f1;

		public static final int DIMEN_498PX = 0x7f0701f2;

		public static final int DIMEN_499PX = 0x7f0701f3;

		public static final int DIMEN_49PX = 0x7f070031;

		public static final int DIMEN_4PX = 0x7f070004;

		public static final int DIMEN_500PX = 0x7f0701f4;

		public static final int DIMEN_501PX = 0x7f0701f5;

		public static final int DIMEN_502PX = 0x7f0701f6;

		public static final int DIMEN_503PX = 0x7f0701f7;

		public static final int DIMEN_504PX = 0x7f0701f8;

		public static final int DIMEN_505PX = 0x7f0701f9;

		public static final int DIMEN_506PX = 0x7f0701fa;

		public static final int DIMEN_507PX = 0x7f0701fb;

		public static final int DIMEN_508PX = 0x7f0701fc;

		public static final int DIMEN_509PX = 0x7f0701fd;

		public static final int DIMEN_50PX = 0x7f070032;

		public static final int DIMEN_510PX = 0x7f0701fe;

		public static final int DIMEN_511PX = 0x7f0701ff;

		public static final int DIMEN_512PX = 0x7f070200;

		public static final int DIMEN_513PX = 0x7f070201;

		public static final int DIMEN_514PX = 0x7f070202;

		public static final int DIMEN_515PX = 0x7f070203;

		public static final int DIMEN_516PX = 0x7f070204;

		public static final int DIMEN_517PX = 0x7f070205;

		public static final int DIMEN_518PX = 0x7f070206;

		public static final int DIMEN_519PX = 0x7f070207;

		public static final int DIMEN_51PX = 0x7f070033;

		public static final int DIMEN_520PX = 0x7f070208;

		public static final int DIMEN_521PX = 0x7f070209;

		public static final int DIMEN_522PX = 0x7f07020a;

		public static final int DIMEN_523PX = 0x7f07020b;

		public static final int DIMEN_524PX = 0x7f07020c;

		public static final int DIMEN_525PX = 0x7f07020d;

		public static final int DIMEN_526PX = 0x7f07020e;

		public static final int DIMEN_527PX = 0x7f07020f;

		public static final int DIMEN_528PX = 0x7f070210;

		public static final int DIMEN_529PX = 0x7f070211;

		public static final int DIMEN_52PX = 0x7f070034;

		public static final int DIMEN_530PX = 0x7f070212;

		public static final int DIMEN_531PX = 0x7f070213;

		public static final int DIMEN_532PX = 0x7f070214;

		public static final int DIMEN_533PX = 0x7f070215;

		public static final int DIMEN_534PX = 0x7f070216;

		public static final int DIMEN_535PX = 0x7f070217;

		public static final int DIMEN_536PX = 0x7f070218;

		public static final int DIMEN_537PX = 0x7f070219;

		public static final int DIMEN_538PX = 0x7f07021a;

		public static final int DIMEN_539PX = 0x7f07021b;

		public static final int DIMEN_53PX = 0x7f070035;

		public static final int DIMEN_540PX = 0x7f07021c;

		public static final int DIMEN_541PX = 0x7f07021d;

		public static final int DIMEN_542PX = 0x7f07021e;

		public static final int DIMEN_543PX = 0x7f07021f;

		public static final int DIMEN_544PX = 0x7f070220;

		public static final int DIMEN_545PX = 0x7f070221;

		public static final int DIMEN_546PX = 0x7f070222;

		public static final int DIMEN_547PX = 0x7f070223;

		public static final int DIMEN_548PX = 0x7f070224;

		public static final int DIMEN_549PX = 0x7f070225;

		public static final int DIMEN_54PX = 0x7f070036;

		public static final int DIMEN_550PX = 0x7f070226;

		public static final int DIMEN_551PX = 0x7f070227;

		public static final int DIMEN_552PX = 0x7f070228;

		public static final int DIMEN_553PX = 0x7f070229;

		public static final int DIMEN_554PX = 0x7f07022a;

		public static final int DIMEN_555PX = 0x7f07022b;

		public static final int DIMEN_556PX = 0x7f07022c;

		public static final int DIMEN_557PX = 0x7f07022d;

		public static final int DIMEN_558PX = 0x7f07022e;

		public static final int DIMEN_559PX = 0x7f07022f;

		public static final int DIMEN_55PX = 0x7f070037;

		public static final int DIMEN_560PX = 0x7f070230;

		public static final int DIMEN_561PX = 0x7f070231;

		public static final int DIMEN_562PX = 0x7f070232;

		public static final int DIMEN_563PX = 0x7f070233;

		public static final int DIMEN_564PX = 0x7f070234;

		public static final int DIMEN_565PX = 0x7f070235;

		public static final int DIMEN_566PX = 0x7f070236;

		public static final int DIMEN_567PX = 0x7f070237;

		public static final int DIMEN_568PX = 0x7f070238;

		public static final int DIMEN_569PX = 0x7f070239;

		public static final int DIMEN_56PX = 0x7f070038;

		public static final int DIMEN_570PX = 0x7f07023a;

		public static final int DIMEN_571PX = 0x7f07023b;

		public static final int DIMEN_572PX = 0x7f07023c;

		public static final int DIMEN_573PX = 0x7f07023d;

		public static final int DIMEN_574PX = 0x7f07023e;

		public static final int DIMEN_575PX = 0x7f07023f;

		public static final int DIMEN_576PX = 0x7f070240;

		public static final int DIMEN_577PX = 0x7f070241;

		public static final int DIMEN_578PX = 0x7f070242;

		public static final int DIMEN_579PX = 0x7f070243;

		public static final int DIMEN_57PX = 0x7f070039;

		public static final int DIMEN_580PX = 0x7f070244;

		public static final int DIMEN_581PX = 0x7f070245;

		public static final int DIMEN_582PX = 0x7f070246;

		public static final int DIMEN_583PX = 0x7f070247;

		public static final int DIMEN_584PX = 0x7f070248;

		public static final int DIMEN_585PX = 0x7f070249;

		public static final int DIMEN_586PX = 0x7f07024a;

		public static final int DIMEN_587PX = 0x7f07024b;

		public static final int DIMEN_588PX = 0x7f07024c;

		public static final int DIMEN_589PX = 0x7f07024d;

		public static final int DIMEN_58PX = 0x7f07003a;

		public static final int DIMEN_590PX = 0x7f07024e;

		public static final int DIMEN_591PX = 0x7f07024f;

		public static final int DIMEN_592PX = 0x7f070250;

		public static final int DIMEN_593PX = 0x7f070251;

		public static final int DIMEN_594PX = 0x7f070252;

		public static final int DIMEN_595PX = 0x7f070253;

		public static final int DIMEN_596PX = 0x7f070254;

		public static final int DIMEN_597PX = 0x7f070255;

		public static final int DIMEN_598PX = 0x7f070256;

		public static final int DIMEN_599PX = 0x7f070257;

		public static final int DIMEN_59PX = 0x7f07003b;

		public static final int DIMEN_5PX = 0x7f070005;

		public static final int DIMEN_600PX = 0x7f070258;

		public static final int DIMEN_601PX = 0x7f070259;

		public static final int DIMEN_602PX = 0x7f07025a;

		public static final int DIMEN_603PX = 0x7f07025b;

		public static final int DIMEN_604PX = 0x7f07025c;

		public static final int DIMEN_605PX = 0x7f07025d;

		public static final int DIMEN_606PX = 0x7f07025e;

		public static final int DIMEN_607PX = 0x7f07025f;

		public static final int DIMEN_608PX = 0x7f070260;

		public static final int DIMEN_609PX = 0x7f070261;

		public static final int DIMEN_60PX = 0x7f07003c;

		public static final int DIMEN_610PX = 0x7f070262;

		public static final int DIMEN_611PX = 0x7f070263;

		public static final int DIMEN_612PX = 0x7f070264;

		public static final int DIMEN_613PX = 0x7f070265;

		public static final int DIMEN_614PX = 0x7f070266;

		public static final int DIMEN_615PX = 0x7f070267;

		public static final int DIMEN_616PX = 0x7f070268;

		public static final int DIMEN_617PX = 0x7f070269;

		public static final int DIMEN_618PX = 0x7f07026a;

		public static final int DIMEN_619PX = 0x7f07026b;

		public static final int DIMEN_61PX = 0x7f07003d;

		public static final int DIMEN_620PX = 0x7f07026c;

		public static final int DIMEN_621PX = 0x7f07026d;

		public static final int DIMEN_622PX = 0x7f07026e;

		public static final int DIMEN_623PX = 0x7f07026f;

		public static final int DIMEN_624PX = 0x7f070270;

		public static final int DIMEN_625PX = 0x7f070271;

		public static final int DIMEN_626PX = 0x7f070272;

		public static final int DIMEN_627PX = 0x7f070273;

		public static final int DIMEN_628PX = 0x7f070274;

		public static final int DIMEN_629PX = 0x7f070275;

		public static final int DIMEN_62PX = 0x7f07003e;

		public static final int DIMEN_630PX = 0x7f070276;

		public static final int DIMEN_631PX = 0x7f070277;

		public static final int DIMEN_632PX = 0x7f070278;

		public static final int DIMEN_633PX = 0x7f070279;

		public static final int DIMEN_634PX = 0x7f07027a;

		public static final int DIMEN_635PX = 0x7f07027b;

		public static final int DIMEN_636PX = 0x7f07027c;

		public static final int DIMEN_637PX = 0x7f07027d;

		public static final int DIMEN_638PX = 0x7f07027e;

		public static final int DIMEN_639PX = 0x7f07027f;

		public static final int DIMEN_63PX = 0x7f07003f;

		public static final int DIMEN_640PX = 0x7f070280;

		public static final int DIMEN_641PX = 0x7f070281;

		public static final int DIMEN_642PX = 0x7f070282;

		public static final int DIMEN_643PX = 0x7f070283;

		public static final int DIMEN_644PX = 0x7f070284;

		public static final int DIMEN_645PX = 0x7f070285;

		public static final int DIMEN_646PX = 0x7f070286;

		public static final int DIMEN_647PX = 0x7f070287;

		public static final int DIMEN_648PX = 0x7f070288;

		public static final int DIMEN_649PX = 0x7f070289;

		public static final int DIMEN_64PX = 0x7f070040;

		public static final int DIMEN_650PX = 0x7f07028a;

		public static final int DIMEN_651PX = 0x7f07028b;

		public static final int DIMEN_652PX = 0x7f07028c;

		public static final int DIMEN_653PX = 0x7f07028d;

		public static final int DIMEN_654PX = 0x7f07028e;

		public static final int DIMEN_655PX = 0x7f07028f;

		public static final int DIMEN_656PX = 0x7f070290;

		public static final int DIMEN_657PX = 0x7f070291;

		public static final int DIMEN_658PX = 0x7f070292;

		public static final int DIMEN_659PX = 0x7f070293;

		public static final int DIMEN_65PX = 0x7f070041;

		public static final int DIMEN_660PX = 0x7f070294;

		public static final int DIMEN_661PX = 0x7f070295;

		public static final int DIMEN_662PX = 0x7f070296;

		public static final int DIMEN_663PX = 0x7f070297;

		public static final int DIMEN_664PX = 0x7f070298;

		public static final int DIMEN_665PX = 0x7f070299;

		public static final int DIMEN_666PX = 0x7f07029a;

		public static final int DIMEN_667PX = 0x7f07029b;

		public static final int DIMEN_668PX = 0x7f07029c;

		public static final int DIMEN_669PX = 0x7f07029d;

		public static final int DIMEN_66PX = 0x7f070042;

		public static final int DIMEN_670PX = 0x7f07029e;

		public static final int DIMEN_671PX = 0x7f07029f;

		public static final int DIMEN_672PX = 0x7f0702a0;

		public static final int DIMEN_673PX = 0x7f0702a1;

		public static final int DIMEN_674PX = 0x7f0702a2;

		public static final int DIMEN_675PX = 0x7f0702a3;

		public static final int DIMEN_676PX = 0x7f0702a4;

		public static final int DIMEN_677PX = 0x7f0702a5;

		public static final int DIMEN_678PX = 0x7f0702a6;

		public static final int DIMEN_679PX = 0x7f0702a7;

		public static final int DIMEN_67PX = 0x7f070043;

		public static final int DIMEN_680PX = 0x7f0702a8;

		public static final int DIMEN_681PX = 0x7f0702a9;

		public static final int DIMEN_682PX = 0x7f0702aa;

		public static final int DIMEN_683PX = 0x7f0702ab;

		public static final int DIMEN_684PX = 0x7f0702ac;

		public static final int DIMEN_685PX = 0x7f0702ad;

		public static final int DIMEN_686PX = 0x7f0702ae;

		public static final int DIMEN_687PX = 0x7f0702af;

		public static final int DIMEN_688PX = 0x7f0702b0;

		public static final int DIMEN_689PX = 0x7f0702b1;

		public static final int DIMEN_68PX = 0x7f070044;

		public static final int DIMEN_690PX = 0x7f0702b2;

		public static final int DIMEN_691PX = 0x7f0702b3;

		public static final int DIMEN_692PX = 0x7f0702b4;

		public static final int DIMEN_693PX = 0x7f0702b5;

		public static final int DIMEN_694PX = 0x7f0702b6;

		public static final int DIMEN_695PX = 0x7f0702b7;

		public static final int DIMEN_696PX = 0x7f0702b8;

		public static final int DIMEN_697PX = 0x7f0702b9;

		public static final int DIMEN_698PX = 0x7f0702ba;

		public static final int DIMEN_699PX = 0x7f0702bb;

		public static final int DIMEN_69PX = 0x7f070045;

		public static final int DIMEN_6PX = 0x7f070006;

		public static final int DIMEN_700PX = 0x7f0702bc;

		public static final int DIMEN_701PX = 0x7f0702bd;

		public static final int DIMEN_702PX = 0x7f0702be;

		public static final int DIMEN_703PX = 0x7f0702bf;

		public static final int DIMEN_704PX = 0x7f0702c0;

		public static final int DIMEN_705PX = 0x7f0702c1;

		public static final int DIMEN_706PX = 0x7f0702c2;

		public static final int DIMEN_707PX = 0x7f0702c3;

		public static final int DIMEN_708PX = 0x7f0702c4;

		public static final int DIMEN_709PX = 0x7f0702c5;

		public static final int DIMEN_70PX = 0x7f070046;

		public static final int DIMEN_710PX = 0x7f0702c6;

		public static final int DIMEN_711PX = 0x7f0702c7;

		public static final int DIMEN_712PX = 0x7f0702c8;

		public static final int DIMEN_713PX = 0x7f0702c9;

		public static final int DIMEN_714PX = 0x7f0702ca;

		public static final int DIMEN_715PX = 0x7f0702cb;

		public static final int DIMEN_716PX = 0x7f0702cc;

		public static final int DIMEN_717PX = 0x7f0702cd;

		public static final int DIMEN_718PX = 0x7f0702ce;

		public static final int DIMEN_719PX = 0x7f0702cf;

		public static final int DIMEN_71PX = 0x7f070047;

		public static final int DIMEN_720PX = 0x7f0702d0;

		public static final int DIMEN_721PX = 0x7f0702d1;

		public static final int DIMEN_722PX = 0x7f0702d2;

		public static final int DIMEN_723PX = 0x7f0702d3;

		public static final int DIMEN_724PX = 0x7f0702d4;

		public static final int DIMEN_725PX = 0x7f0702d5;

		public static final int DIMEN_726PX = 0x7f0702d6;

		public static final int DIMEN_727PX = 0x7f0702d7;

		public static final int DIMEN_728PX = 0x7f0702d8;

		public static final int DIMEN_729PX = 0x7f0702d9;

		public static final int DIMEN_72PX = 0x7f070048;

		public static final int DIMEN_730PX = 0x7f0702da;

		public static final int DIMEN_731PX = 0x7f0702db;

		public static final int DIMEN_732PX = 0x7f0702dc;

		public static final int DIMEN_733PX = 0x7f0702dd;

		public static final int DIMEN_734PX = 0x7f0702de;

		public static final int DIMEN_735PX = 0x7f0702df;

		public static final int DIMEN_736PX = 0x7f0702e0;

		public static final int DIMEN_737PX = 0x7f0702e1;

		public static final int DIMEN_738PX = 0x7f0702e2;

		public static final int DIMEN_739PX = 0x7f0702e3;

		public static final int DIMEN_73PX = 0x7f070049;

		public static final int DIMEN_740PX = 0x7f0702e4;

		public static final int DIMEN_741PX = 0x7f0702e5;

		public static final int DIMEN_742PX = 0x7f0702e6;

		public static final int DIMEN_743PX = 0x7f0702e7;

		public static final int DIMEN_744PX = 0x7f0702e8;

		public static final int DIMEN_745PX = 0x7f0702e9;

		public static final int DIMEN_746PX = 0x7f0702ea;

		public static final int DIMEN_747PX = 0x7f0702eb;

		public static final int DIMEN_748PX = 0x7f0702ec;

		public static final int DIMEN_749PX = 0x7f0702ed;

		public static final int DIMEN_74PX = 0x7f07004a;

		public static final int DIMEN_750PX = 0x7f0702ee;

		public static final int DIMEN_751PX = 0x7f0702ef;

		public static final int DIMEN_752PX = 0x7f0702f0;

		public static final int DIMEN_753PX = 0x7f0702f1;

		public static final int DIMEN_754PX = 0x7f0702f2;

		public static final int DIMEN_755PX = 0x7f0702f3;

		public static final int DIMEN_756PX = 0x7f0702f4;

		public static final int DIMEN_757PX = 0x7f0702f5;

		public static final int DIMEN_758PX = 0x7f0702f6;

		public static final int DIMEN_759PX = 0x7f0702f7;

		public static final int DIMEN_75PX = 0x7f07004b;

		public static final int DIMEN_760PX = 0x7f0702f8;

		public static final int DIMEN_761PX = 0x7f0702f9;

		public static final int DIMEN_762PX = 0x7f0702fa;

		public static final int DIMEN_763PX = 0x7f0702fb;

		public static final int DIMEN_764PX = 0x7f0702fc;

		public static final int DIMEN_765PX = 0x7f0702fd;

		public static final int DIMEN_766PX = 0x7f0702fe;

		public static final int DIMEN_767PX = 0x7f0702ff;

		public static final int DIMEN_768PX = 0x7f070300;

		public static final int DIMEN_769PX = 0x7f070301;

		public static final int DIMEN_76PX = 0x7f07004c;

		public static final int DIMEN_770PX = 0x7f070302;

		public static final int DIMEN_771PX = 0x7f070303;

		public static final int DIMEN_772PX = 0x7f070304;

		public static final int DIMEN_773PX = 0x7f070305;

		public static final int DIMEN_774PX = 0x7f070306;

		public static final int DIMEN_775PX = 0x7f070307;

		public static final int DIMEN_776PX = 0x7f070308;

		public static final int DIMEN_777PX = 0x7f070309;

		public static final int DIMEN_778PX = 0x7f07030a;

		public static final int DIMEN_779PX = 0x7f07030b;

		public static final int DIMEN_77PX = 0x7f07004d;

		public static final int DIMEN_780PX = 0x7f07030c;

		public static final int DIMEN_781PX = 0x7f07030d;

		public static final int DIMEN_782PX = 0x7f07030e;

		public static final int DIMEN_783PX = 0x7f07030f;

		public static final int DIMEN_784PX = 0x7f070310;

		public static final int DIMEN_785PX = 0x7f070311;

		public static final int DIMEN_786PX = 0x7f070312;

		public static final int DIMEN_787PX = 0x7f070313;

		public static final int DIMEN_788PX = 0x7f070314;

		public static final int DIMEN_789PX = 0x7f070315;

		public static final int DIMEN_78PX = 0x7f07004e;

		public static final int DIMEN_790PX = 0x7f070316;

		public static final int DIMEN_791PX = 0x7f070317;

		public static final int DIMEN_792PX = 0x7f070318;

		public static final int DIMEN_793PX = 0x7f070319;

		public static final int DIMEN_794PX = 0x7f07031a;

		public static final int DIMEN_795PX = 0x7f07031b;

		public static final int DIMEN_796PX = 0x7f07031c;

		public static final int DIMEN_797PX = 0x7f07031d;

		public static final int DIMEN_798PX = 0x7f07031e;

		public static final int DIMEN_799PX = 0x7f07031f;

		public static final int DIMEN_79PX = 0x7f07004f;

		public static final int DIMEN_7PX = 0x7f070007;

		public static final int DIMEN_800PX = 0x7f070320;

		public static final int DIMEN_801PX = 0x7f070321;

		public static final int DIMEN_802PX = 0x7f070322;

		public static final int DIMEN_803PX = 0x7f070323;

		public static final int DIMEN_804PX = 0x7f070324;

		public static final int DIMEN_805PX = 0x7f070325;

		public static final int DIMEN_806PX = 0x7f070326;

		public static final int DIMEN_807PX = 0x7f070327;

		public static final int DIMEN_808PX = 0x7f070328;

		public static final int DIMEN_809PX = 0x7f070329;

		public static final int DIMEN_80PX = 0x7f070050;

		public static final int DIMEN_80PX_PLUS = 0x7f070000;

		public static final int DIMEN_810PX = 0x7f07032a;

		public static final int DIMEN_811PX = 0x7f07032b;

		public static final int DIMEN_812PX = 0x7f07032c;

		public static final int DIMEN_813PX = 0x7f07032d;

		public static final int DIMEN_814PX = 0x7f07032e;

		public static final int DIMEN_815PX = 0x7f07032f;

		public static final int DIMEN_816PX = 0x7f070330;

		public static final int DIMEN_817PX = 0x7f070331;

		public static final int DIMEN_818PX = 0x7f070332;

		public static final int DIMEN_819PX = 0x7f070333;

		public static final int DIMEN_81PX = 0x7f070051;

		public static final int DIMEN_820PX = 0x7f070334;

		public static final int DIMEN_821PX = 0x7f070335;

		public static final int DIMEN_822PX = 0x7f070336;

		public static final int DIMEN_823PX = 0x7f070337;

		public static final int DIMEN_824PX = 0x7f070338;

		public static final int DIMEN_825PX = 0x7f070339;

		public static final int DIMEN_826PX = 0x7f07033a;

		public static final int DIMEN_827PX = 0x7f07033b;

		public static final int DIMEN_828PX = 0x7f07033c;

		public static final int DIMEN_829PX = 0x7f07033d;

		public static final int DIMEN_82PX = 0x7f070052;

		public static final int DIMEN_830PX = 0x7f07033e;

		public static final int DIMEN_831PX = 0x7f07033f;

		public static final int DIMEN_832PX = 0x7f070340;

		public static final int DIMEN_833PX = 0x7f070341;

		public static final int DIMEN_834PX = 0x7f070342;

		public static final int DIMEN_835PX = 0x7f070343;

		public static final int DIMEN_836PX = 0x7f070344;

		public static final int DIMEN_837PX = 0x7f070345;

		public static final int DIMEN_838PX = 0x7f070346;

		public static final int DIMEN_839PX = 0x7f070347;

		public static final int DIMEN_83PX = 0x7f070053;

		public static final int DIMEN_840PX = 0x7f070348;

		public static final int DIMEN_841PX = 0x7f070349;

		public static final int DIMEN_842PX = 0x7f07034a;

		public static final int DIMEN_843PX = 0x7f07034b;

		public static final int DIMEN_844PX = 0x7f07034c;

		public static final int DIMEN_845PX = 0x7f07034d;

		public static final int DIMEN_846PX = 0x7f07034e;

		public static final int DIMEN_847PX = 0x7f07034f;

		public static final int DIMEN_848PX = 0x7f070350;

		public static final int DIMEN_849PX = 0x7f070351;

		public static final int DIMEN_84PX = 0x7f070054;

		public static final int DIMEN_850PX = 0x7f070352;

		public static final int DIMEN_851PX = 0x7f070353;

		public static final int DIMEN_852PX = 0x7f070354;

		public static final int DIMEN_853PX = 0x7f070355;

		public static final int DIMEN_854PX = 0x7f070356;

		public static final int DIMEN_855PX = 0x7f070357;

		public static final int DIMEN_856PX = 0x7f070358;

		public static final int DIMEN_857PX = 0x7f070359;

		public static final int DIMEN_858PX = 0x7f07035a;

		public static final int DIMEN_859PX = 0x7f07035b;

		public static final int DIMEN_85PX = 0x7f070055;

		public static final int DIMEN_860PX = 0x7f07035c;

		public static final int DIMEN_861PX = 0x7f07035d;

		public static final int DIMEN_862PX = 0x7f07035e;

		public static final int DIMEN_863PX = 0x7f07035f;

		public static final int DIMEN_864PX = 0x7f070360;

		public static final int DIMEN_865PX = 0x7f070361;

		public static final int DIMEN_866PX = 0x7f070362;

		public static final int DIMEN_867PX = 0x7f070363;

		public static final int DIMEN_868PX = 0x7f070364;

		public static final int DIMEN_869PX = 0x7f070365;

		public static final int DIMEN_86PX = 0x7f070056;

		public static final int DIMEN_870PX = 0x7f070366;

		public static final int DIMEN_871PX = 0x7f070367;

		public static final int DIMEN_872PX = 0x7f070368;

		public static final int DIMEN_873PX = 0x7f070369;

		public static final int DIMEN_874PX = 0x7f07036a;

		public static final int DIMEN_875PX = 0x7f07036b;

		public static final int DIMEN_876PX = 0x7f07036c;

		public static final int DIMEN_877PX = 0x7f07036d;

		public static final int DIMEN_878PX = 0x7f07036e;

		public static final int DIMEN_879PX = 0x7f07036f;

		public static final int DIMEN_87PX = 0x7f070057;

		public static final int DIMEN_880PX = 0x7f070370;

		public static final int DIMEN_881PX = 0x7f070371;

		public static final int DIMEN_882PX = 0x7f070372;

		public static final int DIMEN_883PX = 0x7f070373;

		public static final int DIMEN_884PX = 0x7f070374;

		public static final int DIMEN_885PX = 0x7f070375;

		public static final int DIMEN_886PX = 0x7f070376;

		public static final int DIMEN_887PX = 0x7f070377;

		public static final int DIMEN_888PX = 0x7f070378;

		public static final int DIMEN_889PX = 0x7f070379;

		public static final int DIMEN_88PX = 0x7f070058;

		public static final int DIMEN_890PX = 0x7f07037a;

		public static final int DIMEN_891PX = 0x7f07037b;

		public static final int DIMEN_892PX = 0x7f07037c;

		public static final int DIMEN_893PX = 0x7f07037d;

		public static final int DIMEN_894PX = 0x7f07037e;

		public static final int DIMEN_895PX = 0x7f07037f;

		public static final int DIMEN_896PX = 0x7f070380;

		public static final int DIMEN_897PX = 0x7f070381;

		public static final int DIMEN_898PX = 0x7f070382;

		public static final int DIMEN_899PX = 0x7f070383;

		public static final int DIMEN_89PX = 0x7f070059;

		public static final int DIMEN_8PX = 0x7f070008;

		public static final int DIMEN_900PX = 0x7f070384;

		public static final int DIMEN_901PX = 0x7f070385;

		public static final int DIMEN_902PX = 0x7f070386;

		public static final int DIMEN_903PX = 0x7f070387;

		public static final int DIMEN_904PX = 0x7f070388;

		public static final int DIMEN_905PX = 0x7f070389;

		public static final int DIMEN_906PX = 0x7f07038a;

		public static final int DIMEN_907PX = 0x7f07038b;

		public static final int DIMEN_908PX = 0x7f07038c;

		public static final int DIMEN_909PX = 0x7f07038d;

		public static final int DIMEN_90PX = 0x7f07005a;

		public static final int DIMEN_910PX = 0x7f07038e;

		public static final int DIMEN_911PX = 0x7f07038f;

		public static final int DIMEN_912PX = 0x7f070390;

		public static final int DIMEN_913PX = 0x7f070391;

		public static final int DIMEN_914PX = 0x7f070392;

		public static final int DIMEN_915PX = 0x7f070393;

		public static final int DIMEN_916PX = 0x7f070394;

		public static final int DIMEN_917PX = 0x7f070395;

		public static final int DIMEN_918PX = 0x7f070396;

		public static final int DIMEN_919PX = 0x7f070397;

		public static final int DIMEN_91PX = 0x7f07005b;

		public static final int DIMEN_920PX = 0x7f070398;

		public static final int DIMEN_921PX = 0x7f070399;

		public static final int DIMEN_922PX = 0x7f07039a;

		public static final int DIMEN_923PX = 0x7f07039b;

		public static final int DIMEN_924PX = 0x7f07039c;

		public static final int DIMEN_925PX = 0x7f07039d;

		public static final int DIMEN_926PX = 0x7f07039e;

		public static final int DIMEN_927PX = 0x7f07039f;

		public static final int DIMEN_928PX = 0x7f0703a0;

		public static final int DIMEN_929PX = 0x7f0703a1;

		public static final int DIMEN_92PX = 0x7f07005c;

		public static final int DIMEN_930PX = 0x7f0703a2;

		public static final int DIMEN_931PX = 0x7f0703a3;

		public static final int DIMEN_932PX = 0x7f0703a4;

		public static final int DIMEN_933PX = 0x7f0703a5;

		public static final int DIMEN_934PX = 0x7f0703a6;

		public static final int DIMEN_935PX = 0x7f0703a7;

		public static final int DIMEN_936PX = 0x7f0703a8;

		public static final int DIMEN_937PX = 0x7f0703a9;

		public static final int DIMEN_938PX = 0x7f0703aa;

		public static final int DIMEN_939PX = 0x7f0703ab;

		public static final int DIMEN_93PX = 0x7f07005d;

		public static final int DIMEN_940PX = 0x7f0703ac;

		public static final int DIMEN_941PX = 0x7f0703ad;

		public static final int DIMEN_942PX = 0x7f0703ae;

		public static final int DIMEN_943PX = 0x7f0703af;

		public static final int DIMEN_944PX = 0x7f0703b0;

		public static final int DIMEN_945PX = 0x7f0703b1;

		public static final int DIMEN_946PX = 0x7f0703b2;

		public static final int DIMEN_947PX = 0x7f0703b3;

		public static final int DIMEN_948PX = 0x7f0703b4;

		public static final int DIMEN_949PX = 0x7f0703b5;

		public static final int DIMEN_94PX = 0x7f07005e;

		public static final int DIMEN_950PX = 0x7f0703b6;

		public static final int DIMEN_951PX = 0x7f0703b7;

		public static final int DIMEN_952PX = 0x7f0703b8;

		public static final int DIMEN_953PX = 0x7f0703b9;

		public static final int DIMEN_954PX = 0x7f0703ba;

		public static final int DIMEN_955PX = 0x7f0703bb;

		public static final int DIMEN_956PX = 0x7f0703bc;

		public static final int DIMEN_957PX = 0x7f0703bd;

		public static final int DIMEN_958PX = 0x7f0703be;

		public static final int DIMEN_959PX = 0x7f0703bf;

		public static final int DIMEN_95PX = 0x7f07005f;

		public static final int DIMEN_960PX = 0x7f0703c0;

		public static final int DIMEN_961PX = 0x7f0703c1;

		public static final int DIMEN_962PX = 0x7f0703c2;

		public static final int DIMEN_963PX = 0x7f0703c3;

		public static final int DIMEN_964PX = 0x7f0703c4;

		public static final int DIMEN_965PX = 0x7f0703c5;

		public static final int DIMEN_966PX = 0x7f0703c6;

		public static final int DIMEN_967PX = 0x7f0703c7;

		public static final int DIMEN_968PX = 0x7f0703c8;

		public static final int DIMEN_969PX = 0x7f0703c9;

		public static final int DIMEN_96PX = 0x7f070060;

		public static final int DIMEN_970PX = 0x7f0703ca;

		public static final int DIMEN_971PX = 0x7f0703cb;

		public static final int DIMEN_972PX = 0x7f0703cc;

		public static final int DIMEN_973PX = 0x7f0703cd;

		public static final int DIMEN_974PX = 0x7f0703ce;

		public static final int DIMEN_975PX = 0x7f0703cf;

		public static final int DIMEN_976PX = 0x7f0703d0;

		public static final int DIMEN_977PX = 0x7f0703d1;

		public static final int DIMEN_978PX = 0x7f0703d2;

		public static final int DIMEN_979PX = 0x7f0703d3;

		public static final int DIMEN_97PX = 0x7f070061;

		public static final int DIMEN_980PX = 0x7f0703d4;

		public static final int DIMEN_981PX = 0x7f0703d5;

		public static final int DIMEN_982PX = 0x7f0703d6;

		public static final int DIMEN_983PX = 0x7f0703d7;

		public static final int DIMEN_984PX = 0x7f0703d8;

		public static final int DIMEN_985PX = 0x7f0703d9;

		public static final int DIMEN_986PX = 0x7f0703da;

		public static final int DIMEN_987PX = 0x7f0703db;

		public static final int DIMEN_988PX = 0x7f0703dc;

		public static final int DIMEN_989PX = 0x7f0703dd;

		public static final int DIMEN_98PX = 0x7f070062;

		public static final int DIMEN_990PX = 0x7f0703de;

		public static final int DIMEN_991PX = 0x7f0703df;

		public static final int DIMEN_992PX = 0x7f0703e0;

		public static final int DIMEN_993PX = 0x7f0703e1;

		public static final int DIMEN_994PX = 0x7f0703e2;

		public static final int DIMEN_995PX = 0x7f0703e3;

		public static final int DIMEN_996PX = 0x7f0703e4;

		public static final int DIMEN_997PX = 0x7f0703e5;

		public static final int DIMEN_998PX = 0x7f0703e6;

		public static final int DIMEN_999PX = 0x7f0703e7;

		public static final int DIMEN_99PX = 0x7f070063;

		public static final int DIMEN_9PX = 0x7f070009;

		public static final int activity_horizontal_margin = 0x7f070579;

		public static final int activity_vertical_margin = 0x7f07057a;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f02002e;

		public static final int shape_divider = 0x7f020078;

		public static final int shape_update_dialog = 0x7f020079;

		public static final int xlistview_arrow = 0x7f0200a3;
	}

	public static final class id {
		public static final int fullscreen = 0x7f08000f;

		public static final int iv_divider_main = 0x7f0800f7;

		public static final int iv_divider_main_vert = 0x7f0800f8;

		public static final int iv_shadow = 0x7f0800f0;

		public static final int left = 0x7f08000d;

		public static final int ll_bottom = 0x7f0800f4;

		public static final int margin = 0x7f080010;

		public static final int right = 0x7f08000e;

		public static final int rl_bottom = 0x7f0800f1;

		public static final int selected_view = 0x7f080000;
		public static final int tv_cancel = 0x7f0800f5;

		public static final int tv_confirm = 0x7f0800f6;

		public static final int tv_detail = 0x7f0800f3;

		public static final int tv_title = 0x7f0800f2;

		public static final int slidingmenumain = 0x7f0801b6;

		public static final int xlistview_footer_content = 0x7f0801b8;

		public static final int xlistview_footer_hint_textview = 0x7f0801ba;

		public static final int xlistview_footer_progressbar = 0x7f0801b9;

		public static final int xlistview_header_arrow = 0x7f0801bf;

		public static final int xlistview_header_content = 0x7f0801bb;

		public static final int xlistview_header_hint_textview = 0x7f0801bd;

		public static final int xlistview_header_progressbar = 0x7f0801c0;

		public static final int xlistview_header_text = 0x7f0801bc;
		public static final int xlistview_header_time = 0x7f0801be;
	}

	public static final class layout {
	    public static final int dialog_update = 0x7f03002a;

		public static final int slidingmenumain = 0x7f03004d;

		public static final int xlistview_footer = 0x7f030051;

		public static final int xlistview_header = 0x7f030052;
	}

	public static final class string {
		public static final int action_settings = 0x7f09000b;

		public static final int app_name = 0x7f090000;

		public static final int hello_world = 0x7f09000a;
		public static final int title_activity_capture = 0x7f09000d;
		public static final int title_activity_impetus = 0x7f09000e;
		public static final int title_activity_inquiry = 0x7f09000f;

		public static final int title_activity_location = 0x7f090014;

		public static final int title_activity_login = 0x7f090010;

		public static final int title_activity_payment = 0x7f090015;
		public static final int title_activity_pay = 0x7f09000c;

		public static final int title_activity_qr = 0x7f090016;
		public static final int title_activity_register_next = 0x7f090013;
		public static final int title_activity_retrieve = 0x7f090011;

		public static final int title_activity_retrieve_next = 0x7f090012;

		public static final int title_activity_write = 0x7f090017;
		public static final int update_cancel = 0x7f090008;

		public static final int update_confirm = 0x7f090009;
		public static final int update_title = 0x7f090007;
		public static final int xlistview_footer_hint_normal = 0x7f090005;

		public static final int xlistview_footer_hint_ready = 0x7f090006;

		public static final int xlistview_header_hint_loading = 0x7f090003;
		public static final int xlistview_header_hint_normal = 0x7f090001;
		public static final int xlistview_header_hint_ready = 0x7f090002;
		public static final int xlistview_header_last_time = 0x7f090004;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;

		public static final int AppTheme = 0x7f0a0001;
	}

	public static final class styleable {
		public static final int[] SlidingMenu;

		public static final int SlidingMenu_behindOffset = 3;

		public static final int SlidingMenu_behindScrollScale = 5;

		public static final int SlidingMenu_behindWidth = 4;

		public static final int SlidingMenu_fadeDegree = 11;

		public static final int SlidingMenu_fadeEnabled = 10;

		public static final int SlidingMenu_mode = 0;

		public static final int SlidingMenu_selectorDrawable = 13;

		public static final int SlidingMenu_selectorEnabled = 12;

		public static final int SlidingMenu_shadowDrawable = 8;

		public static final int SlidingMenu_shadowWidth = 9;

		public static final int SlidingMenu_touchModeAbove = 6;

		public static final int SlidingMenu_touchModeBehind = 7;

		public static final int SlidingMenu_viewAbove = 1;

		public static final int SlidingMenu_viewBehind = 2;

		static {
			SlidingMenu = new int[] { 2130771968, 2130771969, 2130771970,
					2130771971, 2130771972, 2130771973, 2130771974,
					2130771975, 2130771976, 2130771977, 2130771978,
					2130771979, 2130771980, 2130771981 };
		}
	}
}
