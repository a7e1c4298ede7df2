package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * Reply to adding, changing or deleting a family member.
 */
public class JiaShuListRsp extends BaseRsp {
}
