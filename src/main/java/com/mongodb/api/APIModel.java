package com.mongodb.api;

import java.io.Serializable;

/**
 * Base of the stored models: the document key _id and the numeric id.
 */
public class APIModel<T> implements Serializable {

    public T _id;
    public Long id;
}
