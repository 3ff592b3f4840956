/*
 * Feeds an ExpandableListView with team groups and their team children from a list passed in at
 * construction, showing each team's played and points values. Counts, items and position-based ids
 * come directly from that list and each group's children list. Group views reuse convertView
 * through a holder in the tag and show a flag, a title and an up or down arrow by expansion state.
 * Child rows use the list_item_match layout, whose holder finds the flag, title, played and points
 * views, and binding fills all four on every call.
 */
package com.app.palsports.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.TeamListChild;
import com.app.mxi.snapgoal.bean.TeamListGroup;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class TeamsExpandableMatchListAdapter extends BaseExpandableListAdapter
{
    Context context;
    ArrayList<TeamListGroup> teamListGroupHeaderList = new ArrayList<>();

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    public TeamsExpandableMatchListAdapter(Context context, ArrayList<TeamListGroup> teamListGroupHeaderList)
    {
        this.context = context;
        this.teamListGroupHeaderList = teamListGroupHeaderList;
    }

    @Override
    public int getGroupCount()
    {
        return teamListGroupHeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each group's teamListChildren must be non-null; an empty list gives a group that expands
        // to nothing.
        return teamListGroupHeaderList.get(groupPosition).teamListChildren.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return teamListGroupHeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon)
    {
        // Throws IndexOutOfBoundsException if either index is out of range for the current lists.
        return teamListGroupHeaderList.get(groupPosition).teamListChildren.get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {


        GroupHolder holder = null;
        // New group rows are inflated and their holder is stored in the tag; recycled rows get the
        // holder back from that tag.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new GroupHolder();
            convertView = infalInflater.inflate(R.layout.add_team_list_group, null);
            holder.groupFlag = (NetworkImageView) convertView.findViewById(R.id.groupFlag);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);
            convertView.setTag(holder);
        } else
        {
            holder = (GroupHolder) convertView.getTag();
        }
        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // The arrow is set on every call because a recycled group view may have shown the other
        // state.
        if(isExpanded)
        {
            holder.groupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
        }
        else
        {
            holder.groupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_white_36dp);
        }
        // Goes through getGroup so the lookup matches the index used by getGroupCount.
        TeamListGroup teamListGroup = (TeamListGroup) getGroup(groupPosition);
        holder.groupFlag.setImageUrl(teamListGroup.img_url, imageLoader);
        holder.groupTitle.setText(teamListGroup.title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildHolder holder = null;

        // New child rows inflate list_item_match and look up four views; recycled rows reuse the
        // holder from the tag.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ChildHolder();
            convertView = infalInflater.inflate(R.layout.list_item_match, null);
            holder.teamFlag = (NetworkImageView) convertView.findViewById(R.id.teamFlag);
            holder.teamTitle = (TextView) convertView.findViewById(R.id.lblListItem);

            holder.txtplayed = (TextView) convertView.findViewById(R.id.lb_played);
            holder.txtpoints = (TextView) convertView.findViewById(R.id.lb_points);

            convertView.setTag(holder);
        } else
        {
            holder = (ChildHolder) convertView.getTag();
        }
        // Fetches the loader again if it is null before the flag image is requested.
        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        final TeamListChild teamListChild = (TeamListChild) getChild(groupPosition, childPosition);
        holder.teamFlag.setImageUrl(teamListChild.img_url, imageLoader);
        holder.teamTitle.setText(teamListChild.title);
        // Played and points are set on every bind, so a recycled row never keeps another team's
        // numbers.
        holder.txtplayed.setText(teamListChild.played);
        holder.txtpoints.setText(teamListChild.points);

        // fav_team_img is never looked up in this layout, so it may be null
        if (holder.fav_team_img != null) {
            // Code 2 leaves the image unchanged, 1 shows the blue-green star, and any other value
            // shows the white star; no branch changes visibility.
            if(teamListChild.isSubscribed ==2){

            }
            else if(teamListChild.isSubscribed ==1){
                holder.fav_team_img.setImageResource(R.drawable.ic_stars_blue_green_48dp);
            }else{
                holder.fav_team_img.setImageResource(R.drawable.ic_stars_white_48dp);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child reports as selectable, so child click callbacks can fire for any team row.
        return true;
    }

    /**
     * Holds the views of one group row, kept in that row's tag.
     */
    class GroupHolder
    {
        NetworkImageView groupFlag;
        ImageView groupIndicator;
        TextView groupTitle;

    }

    /**
     * Holds the views of one child row, kept in that row's tag.
     */
    class ChildHolder
    {
        NetworkImageView teamFlag;
        TextView teamTitle;
        TextView txtplayed;
        TextView txtpoints;
        ImageView fav_team_img;

    }
}
