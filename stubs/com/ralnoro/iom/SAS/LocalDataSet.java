// Stand-in for the workspace server (IOM): an open CSV data set; its header row names its columns (names and labels
// are all its column definitions say).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.util.Arrays;
import java.util.List;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LocalObject;

class LocalDataSet extends LocalObject implements IDataSet
{
    private final LocalWorkspace workspace;
    private final List<String> lines;
    private boolean closed;

    LocalDataSet(LocalWorkspace workspace, List<String> lines)
    {
        this.workspace = workspace;
        this.lines = lines;
    }

    public void Close() throws GenericError
    {
        check();
        closed = true;
    }

    public void GetColumnDefs(boolean[] fieldInclusionMask, IntHolder numberColumns, StringSeqHolder columnNames,
        LongSeqHolder columnTypes, LongSeqHolder columnLengths, StringSeqHolder columnLabels,
        StringSeqHolder formatNames, ShortSeqHolder formatWidths, ShortSeqHolder formatDecimals,
        ShortSeqHolder formatLengths, StringSeqHolder informatNames, ShortSeqHolder informatWidths,
        ShortSeqHolder informatDecimals, OctetSeqHolder sortedBy) throws GenericError
    {
        check();
        String[] names = lines.isEmpty() ? new String[0] : lines.get(0).split(",");
        numberColumns.value = names.length;
        columnNames.value = columnLabels.value = Arrays.stream(names).map(String::trim).toArray(String[]::new);
    }

    private void check() throws GenericError
    {
        workspace.check();
        if (closed)
        {
            throw new GenericError("The data set is closed.");
        }
    }

    /** Nothing to release: the stand-in's objects live in this JVM. */
    public void _release()
    {
    }
}
