package com.mitebex.apex.dao;

import com.mitebex.foundation.epic.SynchronizationJobStatus;
import com.quabelor.epic.EpicUploadDataType;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by EpicDatasyncDAOImpl. */
public interface EpicDatasyncDAO
{
    /** Save. */
    void save(String clientId, long flowId, String ownerName, SynchronizationJobStatus fileStatus, EpicUploadDataType fileType);

    /** Update upload status. */
    void updateUploadStatus(String epicSynchronizationName, SynchronizationJobStatus status);

    /** Update synchronizatio name and upload status. */
    void updateSynchronizatioNameAndUploadStatus(String oldSynchroName, String newSynchroName, SynchronizationJobStatus status);

    /** Has errors. */
    Map<String, Boolean> hasErrors(List<String> synchronizationNames);
}
