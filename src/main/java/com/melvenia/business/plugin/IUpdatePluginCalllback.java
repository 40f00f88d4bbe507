package com.melvenia.business.plugin;

public interface IUpdatePluginCalllback {
}
