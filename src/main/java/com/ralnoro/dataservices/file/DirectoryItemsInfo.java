/*
 * Bundles the CORBA holder objects that receive a directory listing's results, so a caller can
 * pass each field straight to the call as an OUT argument and read its value afterwards. Every
 * holder is created when the object is built, so none is null before that call.
 */
package com.ralnoro.dataservices.file;

import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.StringHolder;

/*
 * Holds all OUT params of a directory listing, one holder per item attribute.
 */
public class DirectoryItemsInfo
{
    public DirectoryItemsInfo()
    {
    }

    public StringHolder listedPath = new StringHolder();
    public StringSeqHolder names = new StringSeqHolder();
    public StringSeqHolder engines = new StringSeqHolder();
    public StringSeqHolder typeNames = new StringSeqHolder();
    public LongSeqHolder sizes = new LongSeqHolder();
    public TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
    public DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
}
