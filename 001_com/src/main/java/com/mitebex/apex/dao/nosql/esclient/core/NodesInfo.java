package com.mitebex.apex.dao.nosql.esclient.core;

/** Asks the cluster for its nodes and their HTTP addresses. */
public class NodesInfo extends AbstractAction {

    @Override
    public String getURI() {
        return "_nodes?http=true";
    }

    @Override
    public String getRestMethodName() {
        return "GET";
    }

    @Override
    public ClientOperation getOperation() {
        return ClientOperation.NodesInfo;
    }
}
