-- Tables of the system (MariaDB / MySQL). Safe to run again: nothing is dropped or overwritten.
create table if not exists sys_staff (
	staff_id varchar(32) not null primary key,
	staff_name varchar(64),
	owner_unitid varchar(32),
	staff_level_name varchar(64),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32)
);
create table if not exists sys_logon_info (
	logon_id varchar(32) not null primary key,
	staff_id varchar(32) not null,
	password varchar(64),
	valid_flag char(1), lock_flag char(1),
	acc_expire_time datetime, pwd_expire_time datetime, pwd_expire_days int,
	fail_logon_count int, max_fail_count int,
	last_logon_ip varchar(64), last_logon_time datetime,
	session_id varchar(64), user_agent varchar(128)
);
create table if not exists sys_role (
	role_id varchar(32) not null primary key,
	role_name varchar(64), role_status char(1),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32)
);
create table if not exists sys_grouprole (
	grprl_id varchar(32) not null primary key,
	grprl_name varchar(64), grprl_status char(1),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32)
);
create table if not exists sys_grouprole_mapper (
	grprl_id varchar(32) not null, role_id varchar(32) not null,
	primary key (grprl_id, role_id)
);
-- role_type: R a role, G a group role (Constants.ROLETYPE_*); def_flag 1 while assigned
create table if not exists sys_role_assign (
	staff_id varchar(32) not null, role_id varchar(32) not null, role_type char(1) not null,
	def_flag char(1),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	primary key (staff_id, role_id, role_type)
);
create table if not exists sys_arc_grant (
	principal_type varchar(16) not null, principal_code varchar(64) not null,
	res_type varchar(16) not null, res_code varchar(128) not null,
	run_flag char(1), ass_flag char(1),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	primary key (principal_type, principal_code, res_type, res_code)
);
create table if not exists sys_menu (
	menu_id varchar(32) not null, node_id varchar(32) not null,
	node_name varchar(64), parent_node varchar(32),
	has_child_flag char(1), node_visible char(1),
	primary key (menu_id, node_id)
);
create table if not exists sys_param (
	para_rank varchar(16) not null, para_id varchar(64) not null, para_value varchar(255),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	primary key (para_rank, para_id)
);
-- the row of an enum type has an empty enum_id
create table if not exists sys_enums (
	auto_id int not null auto_increment primary key,
	sys_code varchar(16) not null, enum_type varchar(64) not null, enum_type_name varchar(64),
	enum_id varchar(64) not null, enum_value varchar(255), seq_id varchar(8),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	unique (sys_code, enum_type, enum_id)
);
create table if not exists sys_resource (
	res_type varchar(16) not null, res_code varchar(128) not null,
	res_name varchar(64), sys_code varchar(16),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	primary key (res_type, res_code)
);
create table if not exists sys_unit (
	unit_id varchar(32) not null primary key,
	unit_name varchar(64), parent_unit varchar(32), leaf_flag char(1),
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32)
);
create table if not exists sys_data_ctl (
	staff_id varchar(32) not null, sys_code varchar(16) not null, data_unit varchar(32) not null,
	crt_time datetime, crt_user varchar(32), upd_time datetime, upd_user varchar(32),
	primary key (staff_id, sys_code, data_unit)
);
create table if not exists sys_audit_log (
	log_id bigint not null auto_increment primary key,
	user_id varchar(32), user_name varchar(64), ip_address varchar(64), sys_code varchar(16),
	func_code varchar(64), func_name varchar(64), content varchar(512),
	func_type varchar(16), result varchar(16), log_time datetime
);
create table if not exists sys_batch_step (
	batch_id varchar(32) not null, step_id int not null,
	step_name varchar(64), step_class varchar(255),
	primary key (batch_id, step_id)
);
create table if not exists sys_bat_params (
	batch_id varchar(32) not null, step_id int not null,
	param_name varchar(64) not null, param_value varchar(255),
	primary key (batch_id, step_id, param_name)
);

-- the administrator, so that a first login is possible (password 123456)
insert ignore into sys_staff (staff_id, staff_name, crt_time) values ('admin', 'Administrator', now());
insert ignore into sys_logon_info (logon_id, staff_id, password, valid_flag, lock_flag, fail_logon_count, max_fail_count, pwd_expire_days)
	values ('admin', 'admin', '123456', '1', '0', 0, 10, 180);
-- the home page: its view and one entry
insert ignore into sys_param (para_rank, para_id, para_value, crt_time, crt_user) values ('SYS', 'HOMEPAGE_LAYOUT', 'sys/home', now(), 'admin');
insert ignore into sys_param (para_rank, para_id, para_value, crt_time, crt_user) values ('SYS', 'HOMEPAGE_1', 'Welcome', now(), 'admin');
