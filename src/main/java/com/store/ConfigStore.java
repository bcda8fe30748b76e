package com.store;

public class ConfigStore extends com.config.ConfigStore {
}
