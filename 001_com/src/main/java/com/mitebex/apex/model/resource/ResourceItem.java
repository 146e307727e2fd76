package com.mitebex.apex.model.resource;

import java.io.File;
import java.util.Date;

/** One stored version of a resource (such as a recording in one language) within a resource set. */
public interface ResourceItem
{
    /** The version number given to an item that has been deleted. */
    long VERSION_ITEM_DELETED = -1L;

    Long getResourceItemId();

    void setResourceItemId(Long resourceItemId);

    ResourceSet getResourceSet();

    void setResourceSet(ResourceSet resourceSet);

    ResourceItemDetail getDetail();

    void setDetail(ResourceItemDetail detail);

    Long getVersion();

    void setVersion(Long version);

    File getSourceDatastoreDirectory(File datastoreRootDirectory);

    File getRootDirectory(File datastoreRootDirectory);

    ResourceValue getValue();

    void setValue(ResourceValue value);

    Date getLastUpdated();

    void setLastUpdated(Date lastUpdated);
}
