package com.solmetro.sys.bean;

/**
 * A role and whether it belongs to the group role in question.
 */
public class GrouproleGrantView extends RoleGrantPo {
}
