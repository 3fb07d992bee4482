package com.hazelcast;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.client.config.ClientConfig;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import common.utils.config.SConfig;

import org.apache.log4j.Logger;

/**
 * Process-wide Hazelcast client connected to the members that hazelcast.members names
 * (comma-separated host:port). Holds no instance when the setting is missing or no member answers.
 */
public class HzInstance {

    private static final Logger LOGGER = Logger.getLogger(HzInstance.class);
    private static final HzInstance INSTANCE = new HzInstance();
    private HazelcastInstance instance;

    private HzInstance() {
        String members = SConfig.getString("hazelcast.members");
        if (members == null) {
            LOGGER.error("No hazelcast.members set, running without Hazelcast");
            return;
        }
        try {
            ClientConfig config = new ClientConfig();
            config.getNetworkConfig().addAddress(members.split(","));
            instance = HazelcastClient.newHazelcastClient(config);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public static HzInstance getInstance() {
        return INSTANCE;
    }

    public boolean isNull() {
        return instance == null;
    }

    public <K, V> IMap<K, V> getMap(String name) {
        return instance.getMap(name);
    }
}
