/*
 * Supplies one installation id per process through a lazily made singleton: the id is read from
 * the file installationId in the app's files folder, or a random UUID is made and written there.
 */
package com.ixsavo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The id of this installation of the app: made once and kept in the app's files.
 */
public class InstallationInfo
{
    private static InstallationInfo instance;
    private String installationId;

    public static synchronized InstallationInfo getInstance()
    {
        if (instance == null)
            instance = new InstallationInfo();
        return instance;
    }

    public synchronized String getInstallationId()
    {
        if (installationId == null)
        {
            Context context = RemoteService.getContext();
            File file = context == null ? null : new File(context.getFilesDir(), "installationId");
            try
            {
                if (file != null && file.exists())
                {
                    FileInputStream in = new FileInputStream(file);
                    byte[] bytes = new byte[(int) file.length()];
                    int n = in.read(bytes);
                    in.close();
                    // read returns -1 for an empty file, so the max keeps the length at zero and
                    // the empty id then counts as missing; surrounding whitespace is dropped.
                    installationId = new String(bytes, 0, Math.max(n, 0), "UTF-8").trim();
                }
                if (installationId == null || installationId.length() == 0)
                {
                    installationId = UUID.randomUUID().toString();
                    // Without a context the new id lives only in memory for this process.
                    if (file != null)
                    {
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(installationId.getBytes("UTF-8"));
                        out.close();
                    }
                }
            }
            catch (IOException e)
            {
                // The id made after an I/O error is not written, so a later process may get a
                // different one.
                installationId = UUID.randomUUID().toString();
            }
        }
        return installationId;
    }
}
