/*
 * Holds one Hazelcast client for the whole process, connected at class initialization to the
 * members listed in hazelcast.members. If connecting fails, the instance stays null. Callers must
 * check isNull before getMap.
 */
package com.hazelcast;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.client.config.ClientConfig;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import common.utils.config.SConfig;

import org.apache.log4j.Logger;

/**
 * Process-wide Hazelcast client of the members in hazelcast.members (comma-separated host:port);
 * none when the setting is missing or no member answers.
 */
public class HzInstance {

    private static final Logger LOGGER = Logger.getLogger(HzInstance.class);
    /**
     * Created eagerly, so the connection attempt runs when the class is first touched. The members
     * must already be up by then.
     */
    private static final HzInstance INSTANCE = new HzInstance();
    private HazelcastInstance instance;

    private HzInstance() {
        try {
            ClientConfig config = new ClientConfig();
            // Each comma-separated entry is added as one member address. A missing setting makes
            // split throw, the catch below logs it, and instance stays null.
            config.getNetworkConfig().addAddress(SConfig.getString("hazelcast.members").split(","));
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

    /**
     * Throws NullPointerException when isNull is true, because instance was never set.
     */
    public <K, V> IMap<K, V> getMap(String name) {
        return instance.getMap(name);
    }
}
