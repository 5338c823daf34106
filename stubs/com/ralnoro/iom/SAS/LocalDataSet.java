// Stand-in for the workspace server (IOM): an open CSV data set; its header row names the columns, which are numeric
// when every value parses as a number and character otherwise. It has no formats, informats or sort order.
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
    static final int NUMERIC = 1;
    static final int CHARACTER = 2;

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
        int n = names.length;
        numberColumns.value = n;
        columnNames.value = columnLabels.value = Arrays.stream(names).map(String::trim).toArray(String[]::new);
        columnTypes.value = new int[n];
        columnLengths.value = new int[n];
        for (int c = 0; c < n; c++)
        {
            boolean numeric = true;
            int length = 1;
            for (String line : lines.subList(1, lines.size()))
            {
                String[] values = line.split(",", -1);
                String value = c < values.length ? values[c].trim() : "";
                numeric = numeric && (value.isEmpty() || value.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?"));
                length = Math.max(length, value.length());
            }
            columnTypes.value[c] = numeric ? NUMERIC : CHARACTER;
            columnLengths.value[c] = numeric ? 8 : length;
        }
        formatNames.value = informatNames.value = new String[n];
        Arrays.fill(formatNames.value, "");
        formatWidths.value = new short[n];
        formatDecimals.value = new short[n];
        formatLengths.value = new short[n];
        informatWidths.value = new short[n];
        informatDecimals.value = new short[n];
        sortedBy.value = new byte[n];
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
