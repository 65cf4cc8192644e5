/**
 * A user rule mapping a host label and address to a location key.
 */
public class HostLocationRule {
 
   public String label;
   public String address;
   public String locationKey;

   public String toString() {
      Location loc=NetIndex.getEntry(locationKey);
      // TraceStore.removeEntry parses this exact text back into a rule, so the ": ", " --> " and
      // ", " separators must stay in step with it. Raw IP rules leave out the label. A key the
      // index no longer holds is shown as it is.
      return (isRawIp()? "" : label+": ")+
             address+" --> "+(loc == null? locationKey : loc.city+", "+loc.country);
   }

   public HostLocationRule(String label,String address,String locationKey) {
      this.label=label;
      this.address=address;
      this.locationKey=locationKey;
   }

   /**
    * Parses a "label,address,key" line as written by toRecord, so an empty label is kept. Without
    * two distinct commas all three fields stay null.
    */
   public HostLocationRule(String record) {
      int firstComma=record.indexOf(',');
      int secondComma=record.lastIndexOf(',');
      if(firstComma != secondComma) {
         label=record.substring(0,firstComma);
         address=record.substring(firstComma+1,secondComma);
         locationKey=record.substring(secondComma+1);
      }
   }

   public boolean equals(Object o) {
      if(!(o instanceof HostLocationRule))
         return false;
      HostLocationRule other=(HostLocationRule)o;
      if(other.label.equals(label) && other.locationKey.equals(locationKey) && other.address.equals(address))
         return true;
      return false;
   }

   public String toRecord() {
      return label+","+address+","+locationKey;
   }

   public static final String RAW_IP_LABEL="RAWIP";
   public boolean isRawIp() {
      return RAW_IP_LABEL.equals(label);
   }
}
