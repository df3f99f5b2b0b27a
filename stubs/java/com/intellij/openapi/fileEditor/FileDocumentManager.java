// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): saves the open documents before a run.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager
{
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    public static FileDocumentManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * The stand-in edits no documents, so there is nothing to save.
     */
    public void saveAllDocuments()
    {
    }
}
