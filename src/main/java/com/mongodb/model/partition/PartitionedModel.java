package com.mongodb.model.partition;

/**
 * Base of the models stored in partitions.
 */
public class PartitionedModel {
}
