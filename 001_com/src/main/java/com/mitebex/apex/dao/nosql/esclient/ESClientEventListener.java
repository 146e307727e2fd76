package com.mitebex.apex.dao.nosql.esclient;

/** Is told of connection failures of an {@link ESClient}. */
public interface ESClientEventListener {

    /** Called when a host could not be reached. */
    void onESConnectionFailure(ESConnectionFailureEvent event);
}
