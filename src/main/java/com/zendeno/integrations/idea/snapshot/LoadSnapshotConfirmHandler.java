/*
 * Runs when the load-snapshot dialog closes. If the user confirmed and
 * AttachPrecheck.ensureExecutable accepts the dialog's project and panel, it builds a
 * LoadSnapshotRequest from the chosen file, converted to a java.io.File, and the checkbox state.
 * It then sends the request through the ProfilerService instance with a SnapshotLoadCallback bound
 * to the same project.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.vfs.VfsUtil;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.support.AttachPrecheck;
import com.zendeno.integrations.protocol.LoadSnapshotRequest;

class LoadSnapshotConfirmHandler
    implements AsyncResult.Handler<Boolean>
{
    final LoadSnapshotDialog dialog;

    LoadSnapshotConfirmHandler(LoadSnapshotDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run(Boolean confirmed)
    {
        // Because of the short-circuit &&, the precheck runs only after a confirmation; if it
        // returns false, no request is sent.
        if (confirmed && AttachPrecheck.ensureExecutable(LoadSnapshotDialog.getProject(dialog), LoadSnapshotDialog.getPanel(dialog)))
        {
            LoadSnapshotRequest request = new LoadSnapshotRequest(VfsUtil.virtualToIoFile(LoadSnapshotDialog.getFile(dialog)),
                                                                  LoadSnapshotDialog.getCheckBox(dialog).isSelected());
            ProfilerService service = ProfilerService.getInstance();
            SnapshotLoadCallback callback = new SnapshotLoadCallback(LoadSnapshotDialog.getProject(dialog));
            service.sendRequest(request, callback);
        }
    }
}
