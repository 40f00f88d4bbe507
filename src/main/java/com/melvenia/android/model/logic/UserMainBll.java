package com.melvenia.android.model.logic;

public class UserMainBll {
}
