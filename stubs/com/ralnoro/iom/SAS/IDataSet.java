// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of an open data set.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.IntHolder;

/**
 * Unlike the standard IDL-to-Java mapping, there is no separate IDataSetOperations interface or
 * IDLEntity; the methods are declared here directly.
 */
public interface IDataSet extends org.omg.CORBA.Object
{
    void Close() throws NoReplace, GenericError;

    void GetColumnDefs(boolean[] fieldInclusionMask, IntHolder numberColumns, StringSeqHolder columnNames,
            LongSeqHolder columnTypes, LongSeqHolder columnLengths, StringSeqHolder columnLabels,
            StringSeqHolder formatNames, ShortSeqHolder formatWidths, ShortSeqHolder formatDecimals,
            ShortSeqHolder formatLengths, StringSeqHolder informatNames, ShortSeqHolder informatWidths,
            ShortSeqHolder informatDecimals, OctetSeqHolder sortedBy) throws GenericError;
}
