/*
 * Renders one reply as a single-row vlayout module. The row is built from the PaiReplyEntity given
 * at construction and laid out with a SingleLayoutHelper. Binding fills avatar, name, time, tags,
 * a reward or gift marker chosen by reply type, and the content text. Tapping the row or the
 * content posts a PaiReplyEvent on the app bus if the user is logged in and passes an access
 * check; otherwise it opens login. A long press opens a CopyReportDialog. Copy is always offered.
 * For someone else's reply the second button reports it; for the user's own reply it deletes it
 * through PaiService and then calls PaiReplyDeleteHelper. The forumId given at construction goes
 * into the event, the report and the delete notice.
 */
package com.cylalin.forum.activity.Pai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.activity.LoginActivity;
import com.cylalin.forum.activity.My.PersonHomeActivity;
import com.cylalin.forum.base.module.QfModuleAdapter;
import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.base.retrofit.QfCallback;
import com.cylalin.forum.entity.pai.newpai.PaiReplyEntity;
import com.cylalin.forum.wedgit.LayerIconsAvatar;
import com.cylalin.forum.wedgit.UserLevelLayout;

import app.core.UserSession;
import app.base.image.ImageLoader;
import app.framework.net.RetrofitUtils;
import app.core.BarrageTextHelper;
import app.core.DisplayUtils;
import app.share.dialog.CopyReportDialog;
import app.share.listener.NoDoubleClickListener;
import app.api.PaiService;
import app.event.pai.PaiReplyEvent;
import app.event.PaiReplyDeleteHelper;
import app.report.ReportHelper;

import retrofit2.Call;

public class PaiReplyAdapter extends QfModuleAdapter<PaiReplyEntity, PaiReplyAdapter.ReplyViewHolder> {

    private Context context;
    private PaiReplyEntity reply;
    private FragmentManager fragmentManager;
    /**
     * Set to 1 in the constructor and never changed here, so the module always shows exactly one
     * row.
     */
    private int itemCount = 0;
    private int forumId;
    private int subjectType;
    private LayoutHelper helper;

    private LayoutInflater inflater;


    public PaiReplyAdapter(Context context, FragmentManager fragmentManager, PaiReplyEntity reply, int subjectType, int forumId) {
        this.context = context;
        // A single-item layout helper, matching the count of one.
        helper = new SingleLayoutHelper();
        this.itemCount = 1;
        this.reply = reply;
        this.subjectType = subjectType;
        this.forumId = forumId;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return helper;
    }

    /**
     * Returns the same reply instance that the constructor received.
     */
    @Override
    public PaiReplyEntity createEntity() {
        return reply;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ReplyViewHolder(inflater.inflate(R.layout.item_pai_details_replies, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns one constant type, so all rows share one kind of holder.
        return 123;
    }


    /**
     * The position arguments do not choose the data; only position is kept, and it is passed to the
     * long-press listeners. Any exception stops binding where it occurs and leaves the rest of the
     * row as it was.
     */
    @Override
    public void onBindViewHolderWithOffset(@NonNull ReplyViewHolder viewHolder, int position, int offsetTotal) {
        try {
            // The uid is turned into a string once and captured by the avatar click, which sends
            // it as the "uid" extra.
            final String uidText = "" + reply.getUser().getUid();
            viewHolder.avatar.setAvatarAndIcons(reply.getUser().getAvatar(), reply.getUser().getBadges());
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uidText);
                    context.startActivity(intent);
                }
            });

            // Tags are shown only when gender is 0, 1 or 2; any other value hides the level view.
            int gender = reply.getUser().getGender();
            if (gender == 0 || gender == 1 || gender == 2) {
                viewHolder.levelView.setVisibility(View.VISIBLE);
                viewHolder.levelView.setTags(reply.getUser().getTags());
            } else {
                viewHolder.levelView.setVisibility(View.GONE);
            }

            // Each branch sets both rewardIcon and giftView, because a reused holder may still
            // show the state of an earlier bind. Type 1 shows the gold icon, 2 the cash icon, 3
            // loads the gift image, and any other value hides both.
            switch (reply.getType()) {
                case 0:
                    viewHolder.giftView.setVisibility(View.GONE);
                    viewHolder.rewardIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    viewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_gold);
                    viewHolder.giftView.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    viewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_cash);
                    viewHolder.giftView.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.rewardIcon.setVisibility(View.GONE);
                    viewHolder.giftView.setVisibility(View.VISIBLE);

                    // String concatenation turns a null gift URL into the text "null" before
                    // ImageLoader receives it.
                    ImageLoader.load(viewHolder.giftView, "" + reply.getGift().getUrl(), 100, 100);
                    break;
                default:
                    viewHolder.rewardIcon.setVisibility(View.GONE);
                    viewHolder.giftView.setVisibility(View.GONE);

            }
            // Gift replies (type 3) get a different content text color from all other types.
            if (reply.getType() == 3) {
                viewHolder.contentView.setTextColor(Color.parseColor("#FF7A7A"));
            } else {
                viewHolder.contentView.setTextColor(Color.parseColor("#444444"));
            }


            viewHolder.nameView.setText("" + reply.getUser().getUsername());
            viewHolder.timeView.setText("" + reply.getTime());
            // A separate try here means a failure while building the content text still lets the
            // click and long-press listeners below be attached.
            try {
                if (reply.getTo_user() == null) {
                    viewHolder.contentView.setText(BarrageTextHelper.getContentText(context, viewHolder.contentView, "" + reply.getContent(), true, true));
                } else {
                    // For a reply aimed at another user, the text joins the prefix, the target
                    // name and the content with "~`~" separators. The same string goes in as both
                    // text arguments, along with the author's and target's uids.
                    String result = "回复~`~" + reply.getTo_user().getUsername() + ":~`~" + reply.getContent();
                    BarrageTextHelper.setReplyText(context, viewHolder.contentView, reply.getUser().getUid(), reply.getTo_user().getUid(), result, result, true);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // NoDoubleClickListener filters repeated taps. A false result from
            // checkAccess(context, 3) stops the tap without posting anything.
            viewHolder.replyLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (UserSession.getInstance().isLogin() == true) {
                        if (DisplayUtils.checkAccess(context, 3) == false) {
                            return;
                        }
                        PaiReplyEvent event = new PaiReplyEvent();
                        event.setReplyId(reply.getId());
                        event.setForumId(forumId);
                        event.setUserName(reply.getUser().getUsername());
                        MyApplication.getBus().post(event);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });


            // Gives the content text the same tap behavior as the reply layout.
            viewHolder.contentView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (UserSession.getInstance().isLogin() == true) {
                        if (DisplayUtils.checkAccess(context, 3) == false) {
                            return;
                        }
                        PaiReplyEvent event = new PaiReplyEvent();
                        event.setReplyId(reply.getId());
                        event.setForumId(forumId);
                        event.setUserName(reply.getUser().getUsername());
                        MyApplication.getBus().post(event);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            // Both views get their own listener, holding the reply and the position as they were
            // at bind time.
            viewHolder.replyLayout.setOnLongClickListener(new ReplyLongClickListener(reply, position));
            viewHolder.contentView.setOnLongClickListener(new ReplyLongClickListener(reply, position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReplyBound(PaiReplyEntity entity) {
    }


    /**
     * Its reply field shadows the adapter's field of the same name, so the dialog actions use the
     * reply captured when the listener was made.
     */
    public class ReplyLongClickListener implements View.OnLongClickListener {
        public PaiReplyEntity reply;
        public int position;

        public ReplyLongClickListener(PaiReplyEntity reply, int position) {
            this.reply = reply;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                v.setTag("yc");
                // The uids are compared with the session uid. A mismatch means someone else's
                // reply, which gets copy and report. A match goes to the branch with delete.
                if (reply.getUser().getUid() != UserSession.getInstance().getUid()) {
                    final CopyReportDialog dialog = new CopyReportDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("reply", reply.getContent());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    dialog.setReportListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the login check, so a logged-out user goes
                            // to login without it staying open.
                            dialog.dismiss();
                            if (UserSession.getInstance().isLogin()) {
                                ReportHelper.reportReply(context, forumId, reply.getUser().getUid(), reply.getId());
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    final CopyReportDialog dialog = new CopyReportDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("reply", reply.getContent());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    // For the user's own reply the report button is relabeled and given a delete
                    // action in place of a report listener.
                    dialog.getReportButton().setText("删除");
                    dialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(reply.getId(), position, dialog);
                        }
                    });
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even after a caught exception, so the long press is always consumed.
            return true;
        }
    }


    /**
     * Sends the delete request asynchronously. On success it shows a toast and calls
     * PaiReplyDeleteHelper with the forum id, the reply id and this adapter; on failure it shows a
     * toast only. Neither onFail nor onSuc closes the dialog; only onAfter does.
     */
    private void deleteReply(final int replyId, final int position, final CopyReportDialog dialog) {
        RetrofitUtils.getInstance().create(PaiService.class).deleteReply(replyId).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int errno) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuc(BaseEntity<Void> data) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                PaiReplyDeleteHelper.notifyReplyDeleted(forumId, replyId, PaiReplyAdapter.this);
            }

            @Override
            public void onOtherRet(BaseEntity<Void> data, int errno) {

            }

            @Override
            public void onAfter() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Looks up each child view once when the holder is created, so binds only set values on them.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public ImageView rewardIcon;
        public TextView nameView, timeView, contentView;
        public LayerIconsAvatar avatar;
        public SimpleDraweeView giftView;
        public View dividerView;
        public LinearLayout replyLayout;
        public UserLevelLayout levelView;

        public ReplyViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.ca_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.user_level);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            dividerView = itemView.findViewById(R.id.divider_reply_top);
            rewardIcon = itemView.findViewById(R.id.imv_have_reward);
            replyLayout = itemView.findViewById(R.id.ll_reply);
            giftView = itemView.findViewById(R.id.sdv_gift);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
