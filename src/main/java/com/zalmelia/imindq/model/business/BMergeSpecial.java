/*
 * Handles link strings that may hold several URLs, parsed and written through YUrl. oneWebLink
 * extracts the first web URL from such a string. mergeLink puts a new link in front of the old
 * ones, replacing the leading web entry if there is one, or drops the web links when no new link
 * is given.
 */
package com.zalmelia.imindq.model.business;

import com.zalmelia.imindq.helper.ListHelper;
import com.zalmelia.imindq.helper.Predicate;
import com.zalmelia.imindq.helper.PropertySelector;

import java.util.ArrayList;
import java.util.List;

public class BMergeSpecial
{
    

    /**
     * Null or empty input comes back unchanged; otherwise the first parsed web URL is returned, or
     * null if none is found.
     */
    public static String oneWebLink(String link)
    {
         String out = null;

         if (link == null || link.length() == 0) out = link;
         else {
                List<YUrl> yurls = YUrl.parseUrls(link);
                YUrl yurl = ListHelper.firstOrDefault(yurls, new Predicate<YUrl>(){
                       public boolean check(YUrl y)
                       {
                             return y.isWebUrl();
                       }
                });
                out = (yurl == null ? null : yurl.getUrl());
            }
         return out;
    }

    // This function update only the web link.
    /**
     * Merges two hyper link strings that may represent a collection of links
     */
    public static String mergeLink(final String oldLink, String newLink)
    {
        // With no old link the new one is returned as given, even when it is null or empty.
        if (oldLink == null || oldLink.length() == 0) {
            return newLink;
         }

        if (newLink != null && newLink.length() != 0) {
            // The anonymous predicate may only capture an effectively final local, and newLink is
            // reassigned further down.
            final String s = newLink;
            List<YUrl> yurls = YUrl.parseUrls(oldLink);
            // Removes old entries equal to the new URL so it is not listed twice.
            ArrayList<YUrl> filtered = ListHelper.where(yurls, new Predicate<YUrl>(){
                public boolean check(YUrl y)
                {
                    return !s.equals(y.getUrl());
                }
            });
            ArrayList<YUrl> nurls = ListHelper.order(filtered, new PropertySelector<YUrl>(){
                public Comparable select(YUrl yUrl)
                {
                     return yUrl.isWebUrl();
                }
            }, false);
            // If the ordered list starts with a web URL, the new link overwrites it; otherwise the
            // new link is inserted in front, so every other entry survives.
            YUrl newOne = YUrl.parseUrl(newLink);
             //Replacing link with new one
            if (nurls.size() > 0 && nurls.get(0).isWebUrl()) nurls.set(0, newOne);
            else nurls.add(0, newOne);

            newLink = YUrl.writeUrls(nurls);

            return newLink;
        }
        else {
            // No new link: only the non-web URLs of the old string are written back.
            List<YUrl> yurls = YUrl.parseUrls(oldLink);
            List<YUrl> nurls = ListHelper.where(yurls, new Predicate<YUrl>(){
                public boolean check(YUrl y)
                {
                    return !y.isWebUrl();
                }
            });
            newLink = YUrl.writeUrls(nurls);

            return newLink;
        }
    }
}
