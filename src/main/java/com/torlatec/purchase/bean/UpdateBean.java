package com.torlatec.purchase.bean;

import com.torlatec.purchase.update.UpdateInfo;

/**
 * 版本更新信息, UpdateHelper按UpdateInfo读取
 */
public class UpdateBean extends UpdateInfo {
}
